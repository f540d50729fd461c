/*
 * Turns socket messages into the chat message models the chat displays. from() evaluates every
 * type predicate on the incoming message, then walks an ordered chain and hands the message to one
 * build method. Each builder takes the client message id when present and otherwise the server id,
 * and casts data() to the payload class its type implies. For answerable types, a builder reads
 * the answer from the child message that existsChild accepts. Recognized-but-hidden types and
 * unknown types become EmptyChatMessage, and parentId is compared with each message's triage id to
 * set an is-from-current-triage flag.
 */
package com.pelsarix.sdk;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to build and get ChatMessage
 */
public final class ChatMessageMapper {

	/**
	 * Always throws AssertionError, so no instance can exist and every member is used statically.
	 */
	public ChatMessageMapper() {
		throw new AssertionError();
	}

	public static ConfirmVisitChatMessage buildConfirmVisitChatMessage(SocketMessage socketMessage) {
		// Prefers the client-assigned id and falls back to the server id when it is null or empty;
		// e.g. clientMessageId "" and id "m7" gives "m7". Every builder below repeats this rule.
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		// A freshly mapped confirmation always starts ENABLED; nothing in the payload is read to
		// decide the state.
		final ConfirmVisitChatMessage.State state = ConfirmVisitChatMessage.State.ENABLED;

		return new ConfirmVisitChatMessage(
			messageId,
			time,
			state,
			triageId,
			sender
		);
	}

	public static DocumentChatMessage buildDocumentChatMessage(SocketMessage socketMessage,
																String parentId) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		// Requires a non-null triage id on the message, since equals is called on it; a null
		// parentId simply yields false.
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		// When an answer child exists, the document fields come from the child's
		// ChatMessageDataDocumentAnswer and the flag after isFromCurrentTriage is true. Otherwise
		// they come from the message's own ChatMessageDataDocument and the flag is false.
		if(existsChild(socketMessage)) {
			// The cast throws ClassCastException if the child's payload is of a different class.
			final ChatMessageDataDocumentAnswer data = (ChatMessageDataDocumentAnswer) socketMessage
				.child()
				.data();
			final String documentId = data.documentId();
			final String acceptanceRequestText = data.acceptanceRequestText();
			final String actionText = data.actionText();
			final int version = data.versionId();
			return new DocumentChatMessage(
				messageId,
				time,
				documentId,
				version,
				acceptanceRequestText,
				actionText,
				isFromCurrentTriage,
				true,
				triageId,
				sender
			);
		} else {
			ChatMessageDataDocument data = (ChatMessageDataDocument) socketMessage.data();
			String documentId = data.documentId();
			String acceptanceRequestText = data.acceptanceRequestText();
			String actionText = data.actionText();
			int version = data.versionId();
			return new DocumentChatMessage(
				messageId,
				time,
				documentId,
				version,
				acceptanceRequestText,
				actionText,
				isFromCurrentTriage,
				false,
				triageId,
				sender
			);
		}
	}

	public static FreeFormChatMessage buildFreeFormChatMessage(SocketMessage socketMessage,
																String parentId) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final long socketMessageTime = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		final ChatMessageDataFreeForm data = (ChatMessageDataFreeForm) socketMessage.data();
		String message = data.label();
		String buttonText = data.buttonTitle();
		// Starts at the question's time and is replaced by the answer's time when an answer child
		// exists, while socketMessageTime keeps the original. With no answer, both time arguments
		// are equal and answer stays null.
		long messageTime = socketMessageTime;
		String answer = null;

		if(existsChild(socketMessage)) {
			final ChatMessageDataAnswer answerData = (ChatMessageDataAnswer) socketMessage
				.child()
				.data();
			answer = answerData.answersString();
			messageTime = socketMessage.child().time();
		}

		return new FreeFormChatMessage(
			messageId,
			socketMessageTime,
			message,
			buttonText,
			answer,
			messageTime,
			isFromCurrentTriage,
			triageId,
			sender
		);
	}

	public static ImageReceivedChatMessage buildImageReceivedChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
		long time = socketMessage.time();
		final String triageId = socketMessage.triageId();
		final Sender sender = socketMessage.sender();
		String imageUrl = data.imageUrl();
		ChatMessageDataImage.Size size = data.size();

		// Dimensions are passed only when the payload carries a size; without one the shorter
		// constructor is used.
		if(size != null) {
			final int width = size.width();
			final int height = size.height();
			return new ImageReceivedChatMessage(
				messageId,
				time,
				imageUrl,
				triageId,
				sender,
				width,
				height
			);
		} else {
			return new ImageReceivedChatMessage(
				messageId,
				time,
				imageUrl,
				triageId,
				sender
			);
		}
	}

	public static ImageSentChatMessage buildImageSentChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final String triageId = socketMessage.triageId();
		ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
		long time = socketMessage.time();
		String imageUrl = data.imageUrl();
		ChatMessageDataImage.Size size = data.size();

		if(size != null) {
			final int width = size.width();
			final int height = size.height();
			// Every mapped patient image gets state SENT, whatever the payload holds.
			return new ImageSentChatMessage(
				messageId,
				time,
				triageId,
				SentChatMessage.State.SENT,
				imageUrl,
				width,
				height
			);
		} else {
			return new ImageSentChatMessage(
				messageId,
				time,
				triageId,
				SentChatMessage.State.SENT,
				imageUrl
			);
		}
	}

	public static InfoChatMessage buildInfoChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		// Both incoming-call and end-call videocall messages come here; only the description is
		// kept, with no sender or triage id.
		ChatMessageDataVideoCall data = (ChatMessageDataVideoCall) socketMessage.data();
		long time = socketMessage.time();
		String description = data.description();
		return new InfoChatMessage(messageId, time, description);
	}

	public static InputListChatMessage buildInputListChatMessage(SocketMessage socketMessage,
																  String parentId) {

		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		ChatMessageDataMultipleSelection data = (ChatMessageDataMultipleSelection) socketMessage.data();
		long socketMessageTime = socketMessage.time();
		final Sender sender = socketMessage.sender();
		String message = data.label();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		// Options are built with the server id rather than the messageId chosen above, so Reply
		// options carry socketMessage.id().
		List<InputListChatMessage.Option> options = optionsOn(socketMessage.id(), data);

		long messageTime = socketMessageTime;
		String answerItems = null;

		// As in the free-form builder, an answer child supplies the answers string and moves
		// messageTime to the child's time.
		if(existsChild(socketMessage)) {
			final ChatMessageDataAnswer answersData = (ChatMessageDataAnswer) socketMessage
				.child()
				.data();
			answerItems = answersData.answersString();
			messageTime = socketMessage.child().time();
		}

		return new InputListChatMessage(
			messageId,
			socketMessageTime,
			message,
			options,
			answerItems,
			messageTime,
			isFromCurrentTriage,
			triageId,
			sender
		);
	}

	public static OptionPickerChatMessage buildOptionPickerChatMessage(SocketMessage socketMessage,
																		String parentId) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		ChatMessageDataOptionPicker data = (ChatMessageDataOptionPicker) socketMessage.data();
		String message = data.label();
		// Sized to the payload's option count; each option's id and title are copied in payload
		// order.
		List<OptionPickerChatMessage.Option> options = new ArrayList<>(data.options().length);

		for(ChatMessageDataOptionPicker.Option option : data.options()) {
			options.add(new OptionPickerChatMessage.Option(option.id(), option.title()));
		}

		OptionPickerChatMessage.Option answerOption = null;

		// The answer child's answers string is matched back to one of the options; if nothing
		// matches, answerOption stays null.
		if(existsChild(socketMessage)) {
			final ChatMessageDataAnswer answersData = (ChatMessageDataAnswer) socketMessage
				.child()
				.data();
			String answer = answersData.answersString();
			answerOption = pickerAnswerOn(options, answer);
		}

		return new OptionPickerChatMessage(
			messageId,
			time,
			message,
			options,
			answerOption,
			isFromCurrentTriage,
			triageId,
			sender
		);
	}

	public static RedirectReceivedChatMessage buildRedirectReceivedChatMessage(SocketMessage socketMessage,
																				String parentId) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		final ChatMessageDataRedirect data = (ChatMessageDataRedirect) socketMessage.data();
		// RedirectReceivedChatMessage is also built from plain text in
		// buildTempRedirectReceivedChatMessage; here both values come straight from the redirect
		// payload.
		final String redirectIdentifier = data.redirectIdentifier();
		final String buttonTitle = data.buttonTitle();

		return new RedirectReceivedChatMessage(
			messageId,
			time,
			triageId,
			sender,
			buttonTitle,
			redirectIdentifier,
			isFromCurrentTriage
		);
	}

	public static TeleconsultChatMessage buildTeleconsultChatMessage(
		SocketMessage socketMessage,
		String parentId
	) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		final ChatMessageDataTeleconsult data = (ChatMessageDataTeleconsult) socketMessage.data();
		final TeleconsultVendorData vendorData = data.vendorData();
		final String id = data.id();
		// Stays UNKNOWN unless an answer child exists; in that case the child's status string is
		// converted by TeleconsultStatus.value.
		TeleconsultStatus status = TeleconsultStatus.UNKNOWN;

		if(existsChild(socketMessage)) {
			final ChatMessageDataTeleconsultAnswer answerData =
				(ChatMessageDataTeleconsultAnswer) socketMessage.child().data();
			final String answer = answerData.status();
			status = TeleconsultStatus.value(answer);
		}

		return new TeleconsultChatMessage(
			messageId,
			time,
			status,
			vendorData,
			id,
			isFromCurrentTriage,
			triageId,
			sender
		);
	}

	public static RedirectReceivedChatMessage buildTempRedirectReceivedChatMessage(
		SocketMessage socketMessage,
		String parentId
	) {
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final String textMessage = ((ChatMessageDataText) socketMessage.data()).textMessage();
		final long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		final boolean isFromCurrentTriage = triageId.equals(parentId);
		final Uri uri = Uri.parse(textMessage);
		final String host = uri.getHost();
		// A missing or empty title falls back to "redirect:" plus the host, e.g.
		// "redirect:settings"; if the text has no host, string concatenation makes that label
		// "redirect:null".
		final String queryParamItemValue = uri.getQueryParameter("title");
		final String buttonTitle =
			StringUtils.isNullOrEmpty(queryParamItemValue)
				? "redirect:" + host
				: uri.getQueryParameter("title");

		return new RedirectReceivedChatMessage(
			messageId,
			time,
			triageId,
			sender,
			buttonTitle,
			host,
			isFromCurrentTriage
		);
	}

	public static TextReceivedChatMessage buildTextReceivedChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		ChatMessageDataText data = (ChatMessageDataText) socketMessage.data();
		long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		String message = data.textMessage();
		final String triageId = socketMessage.triageId();

		return new TextReceivedChatMessage(messageId, time, message, triageId, sender);
	}

	public static TextSentChatMessage buildTextSentChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final String triageId = socketMessage.triageId();
		ChatMessageDataText data = (ChatMessageDataText) socketMessage.data();
		long time = socketMessage.time();
		String message = data.textMessage();

		// Patient text always gets state SENT; unlike the received variant, no sender is passed.
		return new TextSentChatMessage(messageId, time, triageId, SentChatMessage.State.SENT, message);
	}

	/**
	 * Keeps only the id, time and raw type string of the message.
	 */
	public static UnimplementedChatMessage buildUnimplementedChatMessage(final SocketMessage socketMessage) {
		final long time = socketMessage.time();
		final String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		final String type = socketMessage.type();

		return new UnimplementedChatMessage(messageId, time, type);
	}

	public static UrlReceivedChatMessage buildUrlReceivedChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		ChatMessageDataText data = (ChatMessageDataText) socketMessage.data();
		long time = socketMessage.time();
		final Sender sender = socketMessage.sender();
		final String triageId = socketMessage.triageId();
		String message = data.textMessage();
		return new UrlReceivedChatMessage(messageId, time, message, triageId, sender);
	}

	public static UrlSentChatMessage buildUrlSentChatMessage(SocketMessage socketMessage) {
		String messageId = StringUtils.isNullOrEmpty(socketMessage.clientMessageId())
			? socketMessage.id()
			: socketMessage.clientMessageId();
		ChatMessageDataText data = (ChatMessageDataText) socketMessage.data();
		final String triageId = socketMessage.triageId();
		long time = socketMessage.time();
		String message = data.textMessage();

		// Takes no sender or state, unlike TextSentChatMessage.
		return new UrlSentChatMessage(messageId, time, triageId, message);
	}

	/**
	 * True only when the message has a child whose type is not "none". hasChild() short-circuits,
	 * so child() is never called without a child. The literal-first equals treats a null child
	 * type as a real child rather than throwing.
	 */
	public static boolean existsChild(final SocketMessage socketMessage) {
		return socketMessage.hasChild() && !"none".equals(
			socketMessage
				.child()
				.type()
		);
	}

	/**
	 * Builds a ChatMessage with a given SocketMessage. Messages that are not shown in the chat
	 * are mapped to an EmptyChatMessage.
	 *
	 * @param socketMessage A SocketMessage
	 * @param parentId The triage id of the current conversation
	 * @return A ChatMessage
	 */
	public static ChatMessage from(SocketMessage socketMessage, final String parentId) {
		// All predicates run before any branch. A message therefore needs a non-null type, and
		// text or image messages a non-null sender, even when an earlier branch would match.
		final boolean myMessage = isMyMessage(socketMessage);
		final boolean myImage = isMyImage(socketMessage);
		final boolean receivedMessage = isReceivedMessage(socketMessage);
		final boolean receivedImage = isReceivedImage(socketMessage);
		final boolean confirmVisit = isConfirmVisit(socketMessage);
		final boolean videoCall = isIncomingCall(socketMessage);
		final boolean videocallEnd = isEndCall(socketMessage);
		final boolean triageInputList = isInputList(socketMessage);
		final boolean triageOptionPicker = isOptionPicker(socketMessage);
		final boolean triageFreeForm = isFreeForm(socketMessage);
		final boolean teleconsultRequest = isTeleconsult(socketMessage);
		final boolean teleconsultAnswer = isTeleconsultAnswer(socketMessage);
		final boolean documentRequest = isDocument(socketMessage);
		final boolean documentAnswer = isDocumentAnswer(socketMessage);
		final boolean redirectReceivedMessage = isRedirect(socketMessage);
		final boolean answer = isAnswer(socketMessage);
		final boolean callRequest = isCallRequest(socketMessage);
		final boolean endChat = isEndChat(socketMessage);
		final boolean visitUpdate = isVisitUpdate(socketMessage);
		final boolean upcomingAppointment = isUpcomingAppointment(socketMessage);
		final ChatMessage result;

		// The first true flag wins, so order matters. Patient text and images map to sent models,
		// and text and images from other senders map to received ones.
		if(myMessage) {
			if(urlInTextMessage(socketMessage)) {
				result = buildUrlSentChatMessage(socketMessage);
			} else {
				result = buildTextSentChatMessage(socketMessage);
			}
		} else if(myImage) {
			result = buildImageSentChatMessage(socketMessage);
		} else if(receivedMessage) {
			// Redirect is tested before URL, so a text that passes both checks becomes a redirect
			// button rather than a link.
			if(redirectInTextMessage(socketMessage)) {
				result = buildTempRedirectReceivedChatMessage(socketMessage, parentId);
			} else if(urlInTextMessage(socketMessage)) {
				result = buildUrlReceivedChatMessage(socketMessage);
			} else {
				result = buildTextReceivedChatMessage(socketMessage);
			}
		} else if(receivedImage) {
			result = buildImageReceivedChatMessage(socketMessage);
		} else if(confirmVisit) {
			result = buildConfirmVisitChatMessage(socketMessage);
		} else if(videoCall || videocallEnd) {
			result = buildInfoChatMessage(socketMessage);
		} else if(triageInputList) {
			result = buildInputListChatMessage(socketMessage, parentId);
		} else if(triageOptionPicker) {
			result = buildOptionPickerChatMessage(socketMessage, parentId);
		} else if(triageFreeForm) {
			result = buildFreeFormChatMessage(socketMessage, parentId);
		} else if(teleconsultRequest) {
			result = buildTeleconsultChatMessage(socketMessage, parentId);
		} else if(documentRequest) {
			result = buildDocumentChatMessage(socketMessage, parentId);
		} else if(redirectReceivedMessage) {
			result = buildRedirectReceivedChatMessage(socketMessage, parentId);
		} else if(documentAnswer ||
			answer ||
			callRequest ||
			endChat ||
			teleconsultAnswer ||
			visitUpdate ||
			upcomingAppointment) {
			// Answers, document answers, call requests, end of triage, telemedicine answers, visit
			// updates and appointment updates are recognized but not shown. They and any unmatched
			// type all map to EmptyChatMessage.
			result = new EmptyChatMessage();
		} else {
			result = new EmptyChatMessage();
		}

		return result;
	}

	public static boolean isAnswer(final SocketMessage socketMessage) {
		// Uses type().equals, so a null type throws here, whereas isDocument and isDocumentAnswer
		// put the literal first and just return false.
		return socketMessage.type().equals("answer");
	}

	public static boolean isConfirmVisit(SocketMessage socketMessage) {
		return socketMessage.type().equals("confirm_visit");
	}

	public static boolean isCallRequest(final SocketMessage socketMessage) {
		return socketMessage.type().equals("call_request");
	}

	public static boolean isDocument(final SocketMessage socketMessage) {
		return "document".equals(socketMessage.type());
	}

	public static boolean isDocumentAnswer(final SocketMessage socketMessage) {
		return "document_answer".equals(socketMessage.type());
	}

	public static boolean isEndCall(SocketMessage socketMessage) {
		// Only "videocall" messages are cast to ChatMessageDataVideoCall; any other type returns
		// false without touching data().
		if(socketMessage.type().equals("videocall")) {
			ChatMessageDataVideoCall data = (ChatMessageDataVideoCall) socketMessage.data();
			return data.endCall();
		}
		return false;
	}

	public static boolean isEndChat(final SocketMessage socketMessage) {
		return socketMessage.type().equals("end_triage");
	}

	public static boolean isFreeForm(SocketMessage socketMessage) {
		return socketMessage.type().equals("free_form");
	}

	public static boolean isIncomingCall(SocketMessage socketMessage) {
		// Same type guard as isEndCall, reading the incoming-call flag instead.
		if(socketMessage.type().equals("videocall")) {
			ChatMessageDataVideoCall data = (ChatMessageDataVideoCall) socketMessage.data();
			return data.incomingCall();
		}
		return false;
	}

	public static boolean isInputList(SocketMessage socketMessage) {
		return socketMessage.type().equals("input_list");
	}

	public static boolean isMyImage(SocketMessage socketMessage) {
		// Image messages are split on the sender's type: "patient" means a sent image, and any
		// other sender a received one, as in isReceivedImage.
		return socketMessage.type().equals("image_message") &&
			socketMessage.sender().type().equals("patient");
	}

	public static boolean isMyMessage(SocketMessage socketMessage) {
		// Text messages are split the same way: patient text is "mine", and other senders' text
		// passes isReceivedMessage.
		if(socketMessage.type().equals("text_message")) {
			return socketMessage.sender().type().equals("patient");
		}
		return false;
	}

	public static boolean isOptionPicker(SocketMessage socketMessage) {
		return socketMessage.type().equals("option_picker");
	}

	public static boolean isReceivedImage(SocketMessage socketMessage) {
		return socketMessage.type().equals("image_message") &&
			!socketMessage.sender().type().equals("patient");
	}

	public static boolean isReceivedMessage(SocketMessage socketMessage) {
		if(socketMessage.type().equals("text_message")) {
			return !socketMessage.sender().type().equals("patient");
		}
		return false;
	}

	public static boolean isRedirect(final SocketMessage socketMessage) {
		return socketMessage.type().equals("redirect");
	}

	public static boolean isTeleconsult(final SocketMessage socketMessage) {
		return socketMessage.type().equals("telemedicine");
	}

	public static boolean isTeleconsultAnswer(final SocketMessage socketMessage) {
		return socketMessage.type().equals("telemedicine_answer");
	}

	public static boolean isUpcomingAppointment(final SocketMessage socketMessage) {
		return socketMessage.type().equals("appointment_updated");
	}

	public static boolean isVisitUpdate(final SocketMessage socketMessage) {
		return socketMessage.type().equals("visit_update");
	}

	/**
	 * Converts each payload option by its action string, in payload order. The actions reply,
	 * search_provider, single_selection, multiple_selection and send_feedback each yield one
	 * option. Any other action is skipped, and a null action makes the string switch throw
	 * NullPointerException.
	 */
	public static List<InputListChatMessage.Option> optionsOn(final String messageId,
															   ChatMessageDataMultipleSelection data) {
		List<InputListChatMessage.Option> options = new ArrayList<>();

		for(ChatMessageDataMultipleSelection.Option option : data.options()) {
			final String action = option.action();
			InputListChatMessage.Option messageOption;
			List<InputListChatMessage.OptionItem> optionItems;
			InputListItemResponse input;

			switch(action) {
				case "reply":
					// Only reply options carry a message id, and it is the id the caller passed
					// in.
					messageOption = new InputListChatMessage.Reply(option.id(), option.title(), messageId);
					options.add(messageOption);
					break;
				case "search_provider":
					// Requires params() to be non-null; the provider ids are handed over as given.
					messageOption = new InputListChatMessage.SearchProvider(
						option.title(),
						option.params()
							  .providerIds()
					);
					options.add(messageOption);
					break;
				case "single_selection": {
					optionItems = new ArrayList<>();
					String list = null;
					// Items and the list title are read only when params() holds a list with
					// items; otherwise the option gets an empty item list and a null title.
					// params() itself must be non-null for this check.
					if(option.params().list() != null &&
						!CollectionUtils.empty(
							option.params()
								  .list()
								  .items()
						)) {

						list =
							option.params()
								  .listTitle();
						final List<InputListItemResponse> inputItems =
							option.params()
								  .list()
								  .items();

						// Each item keeps its id, severity and title, in list order.
						for(InputListItemResponse inputListItemResponse : inputItems) {
							input = inputListItemResponse;
							InputListChatMessage.OptionItem item =
								new InputListChatMessage.OptionItem(
									input.id(),
									input.severity(),
									input.title()
								);
							optionItems.add(item);
						}
					}
					messageOption = new InputListChatMessage.SingleSelection(option.title(), optionItems, list);
					options.add(messageOption);
					break;
				}
				case "multiple_selection": {
					optionItems = new ArrayList<>();
					String list = null;
					// Uses the same item-building rule as single_selection; only the option class
					// created afterwards differs.
					if(option.params().list() != null &&
						!CollectionUtils.empty(
							option.params()
								  .list()
								  .items()
						)) {

						list =
							option.params()
								  .listTitle();
						final List<InputListItemResponse> inputItems =
							option.params()
								  .list()
								  .items();

						for(InputListItemResponse inputListItemResponse : inputItems) {
							input = inputListItemResponse;
							InputListChatMessage.OptionItem item =
								new InputListChatMessage.OptionItem(
									input.id(),
									input.severity(),
									input.title()
								);
							optionItems.add(item);
						}
					}
					messageOption = new InputListChatMessage.MultipleSelection(
						option.title(),
						optionItems,
						list
					);
					options.add(messageOption);
					break;
				}
				case "send_feedback":
					messageOption = new InputListChatMessage.SendFeedback(option.title());
					options.add(messageOption);
					break;
			}
		}

		return options;
	}

	/**
	 * Linear search that returns the first option whose message() equals the answer. It returns
	 * null when nothing matches or the list is empty, and requires each option's message() to be
	 * non-null.
	 */
	public static OptionPickerChatMessage.Option pickerAnswerOn(List<OptionPickerChatMessage.Option> options,
																 String answer) {
		OptionPickerChatMessage.Option pickerOption = null;

		for(OptionPickerChatMessage.Option option : options) {
			if(option.message()
					 .equals(answer)) {
				pickerOption = option;
				break;
			}
		}
		return pickerOption;
	}

	public static boolean redirectInTextMessage(SocketMessage socketMessage) {

		// Only text messages are inspected; what counts as a redirect is decided by
		// StringUtils.hasRedirect on the message text.
		if(socketMessage.type().equals("text_message")) {
			return StringUtils.hasRedirect(((ChatMessageDataText) socketMessage.data()).textMessage());
		} else {
			return false;
		}
	}

	public static boolean urlInTextMessage(SocketMessage socketMessage) {

		// Only text messages are inspected; URL detection is delegated to StringUtils.hasUrl on
		// the message text.
		if(socketMessage.type().equals("text_message")) {
			return StringUtils.hasUrl(((ChatMessageDataText) socketMessage.data()).textMessage());
		} else {
			return false;
		}
	}
}
