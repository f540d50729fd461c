package com.pelsarix.sdk;

import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.TwilioException;

/**
 * <p>Empty implementation of LocalParticipant.Listener.</p>
 * <p align="justify">This class is here to create anonymous implementations of the interface
 * and only override the methods needed. It does <b>not</b> provide any functionality
 * by default.</p>
 */
public class DefaultLocalParticipantListener implements LocalParticipant.Listener {
    /**
     * The publishing failure callbacks drop the TwilioException; override them in order to report
     * errors.
     */
    @Override
    public void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException e) {

    }

    @Override
    public void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException e) {

    }

    /**
     * Successful publications need no default action.
     */
    @Override
    public void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication) {

    }

    @Override
    public void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication) {

    }

    @Override
    public void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication) {

    }

    /**
     * As with the other failure callbacks, e is discarded unless a subclass overrides this method.
     */
    @Override
    public void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException e) {

    }

}
