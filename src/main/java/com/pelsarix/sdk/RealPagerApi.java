/*
 * Implements the pager REST calls on top of a single ApiClient that the constructor sets up with
 * the caller's base URL, headers, HttpClient and error listeners. Each overridden method fills a
 * relative path template from the constants below, either directly or through a private helper. It
 * then builds a GET, POST or PATCH request through the client and either parses the reply into a
 * response type with call, or sends it with callForResponse and returns nothing. Reply parsing and
 * response validation both use the shared PAGER_API_PARSER, so its Gson adapters decide how socket
 * messages, status bodies and Long values are read. The class holds no state besides the final
 * client field.
 */
package com.pelsarix.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RealPagerApi implements PagerApi {

	/**
	 * Paths are relative to the base URL, and each %s is filled by String.format in the order the
	 * values are passed. For example, DOCUMENT_REQUIRED with id "d1" and version "v2" becomes
	 * "documents/d1/versions/v2". The message-history templates fix the page size at 22 in the
	 * query string.
	 */
	static final String ACCEPT_DOCUMENT_REQUIRED = "patients/acceptances/documents/%s/versions/%s";
	static final String TOS = "config/tos";
	static final String APPOINTMENTS = "appointments?limit=%s";
	static final String APPOINTMENTS_BY_ID = "appointments/%s";
	static final String CURRENT_APPOINTMENT = "v2/appointments/current";
	static final String DOCUMENT_REQUIRED = "documents/%s/versions/%s";
	static final String KEYS = "keys";
	static final String MESSAGES = "messages/%s?limit=22";
	static final String MESSAGES_BY_TRIAGE_HISTORY = "messages/%s?limit=22&triage=%s";
	static final String MESSAGES_BY_TRIAGE_HISTORY_AND_DATE = "messages/%s?limit=22&triage=%s&time=%s";
	static final String MESSAGES_BY_DATE = "messages/%s?limit=22&time=%s";
	static final String NEW_MESSAGES = "messages/%s?asc=true";
	static final String LOGOUT = "logout";
	static final String POST_TRIAGE_V2 = "v2/triages";
	static final String PROVIDER_TRIAGE = "triages/%s/provider";
	static final String CURRENT_TRIAGE = "v2/triages/current";
	static final String TRIAGE_BY_ID = "v2/triages/%s";
	static final String SERVICES = "services";
	static final String RECEIPT = "messages/%s/receipts";
	static final String TRIAGE_WAITING_ROOM = "v2/triages/%s/waiting_room";
	static final String UNREAD_COUNT = "messages/unread-count";
	static final String UPDATE_TERMS_AND_CONDITIONS = "account/profile";
	static final String VIDEO_CALL_ACTIONS = "video-calls/%s/actions";
	static final String VIDEO_CALL_TOKEN = "video-calls/%s/participant-tokens";
	static final String CURRENT_VIDEO_CALL = "video-calls/%s";
	static final String POST_MESSAGE = "messages/";
	static final String UPDATE_PUSH_TOKEN = "devices";
	static final String INPUT_LIST = "input_lists/";
	static final String ENCOUNTER_REASONS = "v2/triages/encounterReasons";
	static final String RATE = "v2/triages/%s/rate";
	static final String FEEDBACK_CONFIG = "v2/triages/feedback/config";
	static final String TRIAGE_STATUS = "v2/triages/%s/status";
	static final String TRIAGE_ENCOUNTER_END = "v2/triages/%s/end";
	/**
	 * This template uses %d, so its limit must be an integer argument; triageHistory formats it
	 * with Locale.US.
	 */
	static final String TRIAGE_HISTORY = "v2/triages?limit=%d&from=%s";
	static final String TRIAGE_APPOINTMENT_REQUEST = "v2/triages/%s/appointment/request";
	// Gson configured with the adapters needed for pager models
	static final JsonParser PAGER_API_PARSER = new JsonParser() {
		// One Gson instance serves all three methods. The registered adapters replace Gson's own
		// handling for SocketMessage, StatusBody and Long, so any reply parsed as SocketMessage
		// goes through ChatMessageAdapter.
		private Gson gson = new GsonBuilder()
				.registerTypeAdapter(SocketMessage.class, new ChatMessageAdapter())
				.registerTypeAdapter(StatusBody.class, new StatusBodyDeserializer())
				.registerTypeAdapter(Long.class, new LongDateAdapter())
				.create();

		@Override
		public <T> T fromJson(String s, Class<T> type) {
			return gson.fromJson(s, type);
		}

		@Override
		public byte[] toJson(Object object) {
			// The bytes use the platform default charset rather than a fixed one, so the body
			// encoding follows the device setting.
			return gson.toJson(object).getBytes(Charset.defaultCharset());
		}

		@Override
		public String to(Object body) {
			// Produces the same JSON as toJson, but returns it as a String without converting to
			// bytes.
			return gson.toJson(body);
		}
	};
	private final ApiClient client;

	public RealPagerApi(String baseURL,
					   Map<String, String> headers,
					   HttpClient httpClient,
					   List<Pager.ErrorListener> errorListeners) {
		// The same parser is given to the client for bodies and to the validation delegate, so
		// error replies are read with the same adapters. The delegate also receives
		// errorListeners.
		this.client = new ApiClient.Builder(baseURL)
				.addDefaultHeaders(headers)
				.httpClient(httpClient)
				.parser(PAGER_API_PARSER)
				.validateResponseDelegate(
						new PagerValidateResponseDelegate(errorListeners, PAGER_API_PARSER))
				.build();
	}

	/**
	 * With patientId "p1", triageId "t9" and timestamp "170" this yields
	 * "messages/p1?limit=22&triage=t9&time=170".
	 */
	private String historyByTriagePath(String patientId, String triageId, String timestamp) {
		return String.format(Locale.getDefault(), MESSAGES_BY_TRIAGE_HISTORY_AND_DATE, patientId, triageId, timestamp);
	}

	/**
	 * Same as historyByTriagePath but without the time parameter, e.g.
	 * "messages/p1?limit=22&triage=t9".
	 */
	private String lastHistoryByTriagePath(String patientId, String triageId) {
		return String.format(Locale.getDefault(), MESSAGES_BY_TRIAGE_HISTORY, patientId, triageId);
	}

	@Override
	public void acceptDocumentRequired(String id, String versionId, String name, String type) {
		// Posts an AcceptDocumentRequiredBody to the acceptance path for this document version;
		// note that its constructor takes type before name. The reply is not returned.
		Request request = client.post(String.format(ACCEPT_DOCUMENT_REQUIRED, id, versionId),
				new AcceptDocumentRequiredBody(type, name));
		client.callForResponse(request);
	}

	@Override
	public void acceptTermsAndConditions(boolean accepted) {
		AcceptTermsAndConditionsRequest acceptTermsAndConditionsRequest =
				new AcceptTermsAndConditionsRequest(accepted);
		// Uses PATCH rather than POST on the profile path, with a body holding only the accepted
		// flag.
		Request request = client.patch(UPDATE_TERMS_AND_CONDITIONS, acceptTermsAndConditionsRequest);
		client.callForResponse(request);
	}

	@Override
	public AppointmentResponse appointment(String appointmentId) {
		Request request = client.get(
				String.format(Locale.getDefault(), APPOINTMENTS_BY_ID, appointmentId));
		return client.call(request, AppointmentResponse.class);
	}

	@Override
	public List<AppointmentResponse> appointments(int limit, String time) {
		// The optional time is appended as a from parameter only when it is non-null. Limit 10
		// with time "t0" gives "appointments?limit=10&from=t0"; with a null time the path is
		// "appointments?limit=10".
		StringBuffer buffer = new StringBuffer(String.format(APPOINTMENTS, limit));
		if (time != null) {
			buffer.append("&from=" + time);
		}
		Request request = client.get(buffer.toString());
		// The reply is parsed as a JSON array, and Arrays.asList wraps that array in a fixed-size
		// list, so callers cannot add or remove elements.
		return Arrays.asList(client.call(request, AppointmentResponse[].class));
	}

	@Override
	public TriageResponse createTriage(TriageConfigBody triageConfiguration) {
		Request request = client.post(POST_TRIAGE_V2, triageConfiguration);
		return client.call(request, TriageResponse.class);
	}

	@Override
	public AppointmentResponse currentAppointment() {
		Request request = client.get(CURRENT_APPOINTMENT);
		return client.call(request, AppointmentResponse.class);
	}

	@Override
	public TriageResponse currentTriage() {
		Request request = client.get(CURRENT_TRIAGE);
		return client.call(request, TriageResponse.class);
	}

	@Override
	public VideoCallResponse currentVideoCall(String id) {
		Request request = client.get(String.format(CURRENT_VIDEO_CALL, id));
		return client.call(request, VideoCallResponse.class);
	}

	@Override
	public DocumentRequiredResponse documentRequired(String id, String versionId) {
		Request request = client.get(String.format(DOCUMENT_REQUIRED, id, versionId));
		return client.call(request, DocumentRequiredResponse.class);
	}

	@Override
	public List<EncounterReasonResponse> encounterReasons() {
		Request request = client.get(ENCOUNTER_REASONS);
		return Arrays.asList(client.call(request, EncounterReasonResponse[].class));
	}

	@Override
	public FeedbackConfigResponse feedbackConfig() {
		Request request = client.get(FEEDBACK_CONFIG);
		return client.call(request, FeedbackConfigResponse.class);
	}

	@Override
	public ChatHistoryResponse history(String patientId, String time) {
		// Requests a patient's messages at the given time, e.g. "messages/p1?limit=22&time=t0".
		// Unlike historyByTriage, it has no triage filter.
		Request request = client.get(
				String.format(Locale.getDefault(), MESSAGES_BY_DATE, patientId, time));
		return client.call(request, ChatHistoryResponse.class);
	}

	@Override
	public ChatHistoryResponse historyByTriage(String patientId, String triageId, String timestamp) {
		String path = historyByTriagePath(patientId, triageId, timestamp);
		Request request = client.get(path);
		return client.call(request, ChatHistoryResponse.class);
	}

	@Override
	public InputListResponse inputList(String id) {
		// INPUT_LIST already ends in a slash, so id "42" yields "input_lists/42".
		Request request = client.get(INPUT_LIST + id);
		return client.call(request, InputListResponse.class);
	}

	@Override
	public KeysResponse keys() {
		Request request = client.get(KEYS);
		return client.call(request, KeysResponse.class);
	}

	@Override
	public ChatHistoryResponse lastHistory(String patientId) {
		// Without a time parameter, this asks for up to 22 messages for the patient with no time
		// filter.
		Request request = client.get(String.format(Locale.getDefault(), MESSAGES, patientId));
		return client.call(request, ChatHistoryResponse.class);
	}

	@Override
	public ChatHistoryResponse lastHistoryByTriage(String patientId, String triageId) {
		String path = lastHistoryByTriagePath(patientId, triageId);
		Request request = client.get(path);
		return client.call(request, ChatHistoryResponse.class);
	}

	@Override
	public void logout() {
		// POST without a body; the response is discarded.
		Request request = client.post(LOGOUT);
		client.callForResponse(request);
	}

	@Override
	public ChatHistoryResponse newMessages(String patientId) {
		// NEW_MESSAGES adds asc=true instead of a limit, e.g. "messages/p1?asc=true".
		Request request = client.get(String.format(Locale.getDefault(), NEW_MESSAGES, patientId));
		return client.call(request, ChatHistoryResponse.class);
	}

	@Override
	public List<ProvidedServicesResponse> providedServices() {
		Request request = client.get(SERVICES);
		return Arrays.asList(client.call(request, ProvidedServicesResponse[].class));
	}

	@Override
	public void rate(String triageId, Map<String, Object> rating) {
		// Gson serializes the rating map as a JSON object whose keys are the map keys.
		Request request = client.post(String.format(Locale.getDefault(), RATE, triageId), rating);
		client.callForResponse(request);
	}

	@Override
	public MarkAsReceivedResponse received(String messageId, ReceiptBody receipt) {
		// RECEIPT is filled with the message id, not a triage id, e.g. "messages/m5/receipts".
		Request request = client.post(String.format(Locale.getDefault(), RECEIPT, messageId), receipt);
		return client.call(request, MarkAsReceivedResponse.class);
	}

	@Override
	public void requestEncounterEnd(String triageId) {
		Request request = client.post(String.format(Locale.getDefault(), TRIAGE_ENCOUNTER_END, triageId));
		client.callForResponse(request);
	}

	@Override
	public TriageResponse sendAppointmentRequest(String triageId, AppointmentRequestBody body) {
		// The reply to the appointment request is parsed as a TriageResponse, not an appointment
		// type.
		Request request = client.post(String.format(
				Locale.getDefault(),
				TRIAGE_APPOINTMENT_REQUEST,
				triageId), body);
		return client.call(request, TriageResponse.class);
	}

	@Override
	public TermsAndConditionsResponse termsAndConditions() {
		Request request = client.get(TOS);
		return client.call(request, TermsAndConditionsResponse.class);
	}

	@Override
	public TriageResponse triageById(String triageId) {
		Request request = client.get(String.format(Locale.getDefault(), TRIAGE_BY_ID, triageId));
		return client.call(request, TriageResponse.class);
	}

	@Override
	public List<TriageHistoryResponse> triageHistory(int limit, String offset) {
		// Locale.US keeps the %d limit in ASCII digits whatever the device locale. For example,
		// limit 20 with offset "o1" gives "v2/triages?limit=20&from=o1".
		Request request = client.get(
				String.format(Locale.US, TRIAGE_HISTORY, limit, offset));
		return Arrays.asList(client.call(request, TriageHistoryResponse[].class));
	}

	@Override
	public StatusBody triageStatus(String triageId) {
		Request request = client.get(String.format(TRIAGE_STATUS, triageId));
		// Parsing into StatusBody goes through the registered StatusBodyDeserializer.
		return client.call(request, StatusBody.class);
	}

	@Override
	public WaitingRoomDataResponse triageWaitingRoom(String triageId) {
		Request request = client.get(String.format(TRIAGE_WAITING_ROOM, triageId));
		return client.call(request, WaitingRoomDataResponse.class);
	}

	@Override
	public UnreadMessagesCountResponse unreadMessagesCount() {
		Request request = client.get(UNREAD_COUNT);
		return client.call(request, UnreadMessagesCountResponse.class);
	}

	@Override
	public void updatePushToken(String token, String os) {
		UpdatePushTokenRequest updatePushTokenRequest = new UpdatePushTokenRequest(token, os);
		Request request = client.post(UPDATE_PUSH_TOKEN, updatePushTokenRequest);
		client.callForResponse(request);
	}

	@Override
	public void videoCallActions(String triageId, String action, String participantId) {
		// The path is filled with triageId, while the body built by VideoCallActionsRequest.create
		// carries action and participantId.
		Request request = client.post(String.format(VIDEO_CALL_ACTIONS, triageId),
				VideoCallActionsRequest.create(action, participantId));
		client.callForResponse(request);
	}

	@Override
	public VideoCallTokenResponse videoCallToken(String id) {
		// POST without a body; the reply is parsed into VideoCallTokenResponse.
		Request request = client.post(String.format(VIDEO_CALL_TOKEN, id));
		return client.call(request, VideoCallTokenResponse.class);
	}

	@Override
	public SocketMessage postMessage(String triageId, MessageBody body) {
		// Passes SocketMessage.class, so the reply is decoded by the ChatMessageAdapter registered
		// on the parser.
		return postMessage(triageId, body, SocketMessage.class);
	}

	private <T extends SocketMessage> T postMessage(
			String triageId, MessageBody messageBody, Class<T> responseType) {
		// POST_MESSAGE ends in a slash, so triageId "t9" gives "messages/t9".
		Request request = client.post(POST_MESSAGE + triageId, messageBody);
		return client.call(request, responseType);
	}

	@Override
	public SocketMessage postAnswer(String triageId, AnswerMessageBody body) {
		// Answers go to the same messages path as plain messages; only the body type differs.
		return postAnswerMessage(triageId, body, SocketMessage.class);
	}

	private <T extends SocketMessage> T postAnswerMessage(
			String triageId, AnswerMessageBody messageBody, Class<T> responseType) {
		Request request = client.post(POST_MESSAGE + triageId, messageBody);
		return client.call(request, responseType);
	}

}
