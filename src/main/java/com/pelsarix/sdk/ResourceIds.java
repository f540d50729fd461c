/*
 * Maps names to Android resource identifiers, with one nested holder class per resource kind, so
 * callers write ResourceIds.layout.pager_activity_sdk instead of a raw number. Each value is only
 * a key. Code passes it to platform lookups such as Resources, LayoutInflater, findViewById or
 * obtainStyledAttributes, and those return the actual animation, color, view, string or attribute
 * data. Within each holder the values share their upper sixteen bits, for example 0x7f01 for anim
 * and 0x7f13 for style, and differ in the low bits. The styleable holder ties attr numbers to the
 * arrays and indices that custom views read, partly by literal copies and partly by reading R.
 * There are no methods and no required call order: every field gets its value when its holder
 * class is first initialized.
 */
package com.pelsarix.sdk;

/**
 * The class is final and its constructor private, so it serves only as a namespace and can be
 * neither subclassed nor instantiated from outside. The holders are static nested classes, so
 * touching ResourceIds.color initializes only that holder, independently of the others. No field
 * is final, so none is a constant expression. A switch over view or menu IDs therefore has to
 * compare against these fields with if/else rather than case labels, and other classes read each
 * field's current value at run time instead of having it inlined when they compile.
 */
public final class ResourceIds {

  /**
   * A private constructor stops instances of a class that holds no instance state; every holder
   * below repeats the pattern for the same reason.
   */
  private ResourceIds() {
  }

  /**
   * Ten animation IDs, consecutive from 0x7f010039 to 0x7f010042 and declared in ascending order.
   * To play one, resolve it through the platform, for example
   * AnimationUtils.loadAnimation(context, anim.pager_anim_shake), or pass two of them as the enter
   * and exit pair of Activity.overridePendingTransition. Those calls take the ID itself. A method
   * that expects pixels or a color value would instead treat the key as plain data.
   */
  public static final class anim {
    private anim() {}

    /**
     * The values here are consecutive (0x7f010039, then 0x7f01003a, and so on), but no code
     * relates one to the next. Computing pager_anim_replace_fade_in as pager_anim_cycle + 1 would
     * depend on the current numbering, so refer to each named field.
     */
    public static int pager_anim_cycle = 0x7f010039;
    public static int pager_anim_replace_fade_in = 0x7f01003a;
    public static int pager_anim_replace_fade_out = 0x7f01003b;
    public static int pager_anim_shake = 0x7f01003c;
    public static int pager_anim_slide_in_from_left = 0x7f01003d;
    public static int pager_anim_slide_in_from_right = 0x7f01003e;
    public static int pager_anim_slide_out_to_left = 0x7f01003f;
    public static int pager_anim_slide_out_to_right = 0x7f010040;
    public static int pager_fade_in_fast = 0x7f010041;
    public static int pager_fade_out_fast = 0x7f010042;
  }

  /**
   * IDs of custom view attributes under the 0x7f04 prefix, declared in ascending numeric order
   * from active at 0x7f040024 to tintEnabled at 0x7f0404c2. Several of these numbers reappear as
   * literals inside the styleable arrays further down. Those arrays repeat the number rather than
   * referencing the field, so renumbering an attr here means editing the matching array literal
   * too; otherwise the array and this field name different attributes.
   */
  public static final class attr {
    private attr() {}

    public static int active = 0x7f040024;
    /**
     * chatBackgroundColor (0x7f0400b2) is copied as the only element of the TintedChatBubble
     * array. Its neighbour chatMessageColor (0x7f0400b3), as well as tintEnabled, active, imageSrc
     * and textSrc, appears in no array literal here, because TintedTextView, TintedImageView and
     * CircleImageTextView take their arrays from R.
     */
    public static int chatBackgroundColor = 0x7f0400b2;
    public static int chatMessageColor = 0x7f0400b3;
    /**
     * dividerColor, dividerHeight, dividerResId and dividerTextPadding are 0x7f040194, 0x7f040195,
     * 0x7f04019a and 0x7f04019b. The SeparatorTextView array lists exactly these four in this
     * order, and because the values ascend, that array meets the sorted-order requirement noted in
     * the styleable holder.
     */
    public static int dividerColor = 0x7f040194;
    public static int dividerHeight = 0x7f040195;
    public static int dividerResId = 0x7f04019a;
    public static int dividerTextPadding = 0x7f04019b;
    public static int imageSrc = 0x7f040257;
    /**
     * linkText (0x7f0402de) and required (0x7f0403d1) are each the sole element of a one-entry
     * array, LinkTextView and RequiredTextView, so the index that reads either one is 0.
     */
    public static int linkText = 0x7f0402de;
    public static int required = 0x7f0403d1;
    /**
     * scShape (0x7f0403d7) is likewise the only element of ShapeChatImageView, read at index 0.
     */
    public static int scShape = 0x7f0403d7;
    public static int textSrc = 0x7f0404a5;
    public static int tintEnabled = 0x7f0404c2;
  }

  /**
   * Thirty-nine color IDs. The first thirty-four run without a gap from pager_accent at 0x7f060323
   * to pager_text_color_outline_button_selected at 0x7f060344. The remaining five sit at
   * 0x7f06034c through 0x7f06034e and at 0x7f0604d2 through 0x7f0604d3. Resolve them with
   * Context.getColor or Resources.getColor. A method such as TextView.setTextColor(int) expects a
   * color value, so handing it the raw ID would treat the ID's bits as that color.
   */
  public static final class color {
    private color() {}

    public static int pager_accent = 0x7f060323;
    public static int pager_accent_color_alpha = 0x7f060324;
    public static int pager_blue = 0x7f060325;
    public static int pager_button_disabled_color_bg = 0x7f060326;
    public static int pager_button_disabled_color_border = 0x7f060327;
    public static int pager_button_outline_text_selector = 0x7f060328;
    public static int pager_button_text_selector = 0x7f060329;
    public static int pager_date_header_background = 0x7f06032a;
    public static int pager_feedback_gray = 0x7f06032b;
    public static int pager_file_preview_grey = 0x7f06032c;
    public static int pager_gray = 0x7f06032d;
    public static int pager_gray_alpha = 0x7f06032e;
    public static int pager_gray_border = 0x7f06032f;
    public static int pager_gray_dark = 0x7f060330;
    public static int pager_gray_dark_alpha = 0x7f060331;
    public static int pager_gray_light = 0x7f060332;
    public static int pager_gray_light_alpha = 0x7f060333;
    public static int pager_gray_medium = 0x7f060334;
    public static int pager_gray_medium_alpha = 0x7f060335;
    public static int pager_green = 0x7f060336;
    public static int pager_link_blue = 0x7f060337;
    public static int pager_progress_background = 0x7f060338;
    public static int pager_progress_background_dark = 0x7f060339;
    public static int pager_red = 0x7f06033a;
    public static int pager_text_color = 0x7f06033b;
    public static int pager_text_color_button_disabled = 0x7f06033c;
    public static int pager_text_color_button_enabled = 0x7f06033d;
    public static int pager_text_color_button_selected = 0x7f06033e;
    public static int pager_text_color_disabled = 0x7f06033f;
    public static int pager_text_color_hint = 0x7f060340;
    public static int pager_text_color_light = 0x7f060341;
    public static int pager_text_color_outline_button_disabled = 0x7f060342;
    public static int pager_text_color_outline_button_enabled = 0x7f060343;
    public static int pager_text_color_outline_button_selected = 0x7f060344;
    /**
     * The numbering jumps here from 0x7f060344 to 0x7f06034c, and again after 0x7f06034e to
     * 0x7f0604d2. No field in this holder carries the values in between, so a loop over a numeric
     * range bounded by two of these fields would visit IDs this class does not name.
     */
    public static int pager_videocall_actions_color = 0x7f06034c;
    public static int pager_videocall_grey = 0x7f06034d;
    public static int pager_white = 0x7f06034e;
    /**
     * themeEngineColorAccent and themeEngineColorPrimary are the only color names here without the
     * pager_ prefix. Their numbers, 0x7f0604d2 and 0x7f0604d3, lie far above the rest of the
     * block.
     */
    public static int themeEngineColorAccent = 0x7f0604d2;
    public static int themeEngineColorPrimary = 0x7f0604d3;
  }

  /**
   * Thirty-nine dimension IDs, consecutive from 0x7f070330 to 0x7f070356 (offsets 0 through 38) in
   * declaration order. An ID is not a size. Resources.getDimensionPixelSize returns a rounded
   * pixel count, getDimensionPixelOffset truncates instead, and getDimension returns the unrounded
   * float. Pick the call that fits the use, and pass the looked-up result, not the int itself, to
   * a LayoutParams width or to setPadding.
   */
  public static final class dimen {
    private dimen() {}

    public static int pager_accessibility_min_height = 0x7f070330;
    public static int pager_appointment_header_height = 0x7f070331;
    public static int pager_appointment_section_height = 0x7f070332;
    public static int pager_avatar_size = 0x7f070333;
    public static int pager_avatar_small_size = 0x7f070334;
    public static int pager_border_radius = 0x7f070335;
    public static int pager_bubble_radius_large = 0x7f070336;
    public static int pager_bubble_radius_small = 0x7f070337;
    public static int pager_button_border = 0x7f070338;
    public static int pager_button_height = 0x7f070339;
    public static int pager_dialog_confirm_padding_vertical = 0x7f07033a;
    public static int pager_dialog_confirm_space = 0x7f07033b;
    public static int pager_dialog_title_spacing = 0x7f07033c;
    public static int pager_dimen_medium = 0x7f07033d;
    public static int pager_dimen_nano = 0x7f07033e;
    public static int pager_dimen_regular = 0x7f07033f;
    public static int pager_dimen_small = 0x7f070340;
    public static int pager_large_separation = 0x7f070341;
    public static int pager_medium_separation = 0x7f070342;
    public static int pager_micro_separation = 0x7f070343;
    /**
     * Whatever pager_negative_separation resolves to, the constant itself is the positive int
     * 0x7f070344. Any sign comes from the value the resource lookup returns, never from this ID.
     */
    public static int pager_negative_separation = 0x7f070344;
    public static int pager_padding_dialog = 0x7f070345;
    public static int pager_progress_bar_circular_size = 0x7f070346;
    public static int pager_progress_bar_height_single = 0x7f070347;
    public static int pager_progress_bar_indeterminate_progress_height = 0x7f070348;
    public static int pager_progress_bar_padding_left_right = 0x7f070349;
    public static int pager_selection_item_height = 0x7f07034a;
    public static int pager_separation = 0x7f07034b;
    public static int pager_size_small = 0x7f07034c;
    public static int pager_small_separation = 0x7f07034d;
    public static int pager_state_screen_progress_size = 0x7f07034e;
    public static int pager_static_map_height = 0x7f07034f;
    /**
     * The five pager_text_size_ entries occupy 0x7f070350 through 0x7f070354. A pixel value
     * obtained from them must be applied with TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
     * px), because the one-argument setTextSize reads its number as scaled pixels and would
     * enlarge the text a second time.
     */
    public static int pager_text_size_big = 0x7f070350;
    public static int pager_text_size_large = 0x7f070351;
    public static int pager_text_size_medium = 0x7f070352;
    public static int pager_text_size_micro = 0x7f070353;
    public static int pager_text_size_small = 0x7f070354;
    public static int pager_widget_full_width = 0x7f070355;
    public static int pager_xlarge_separation = 0x7f070356;
  }

  /**
   * Eighty-four drawable IDs, consecutive from 0x7f080153 to 0x7f0801a6 and ascending in
   * declaration order. ImageView.setImageResource and View.setBackgroundResource take the ID
   * directly. Methods such as setImageDrawable need the Drawable that Context.getDrawable returns
   * for it.
   */
  public static final class drawable {
    private drawable() {}

    public static int pager_attach_button_background = 0x7f080153;
    public static int pager_background_banner = 0x7f080154;
    public static int pager_background_rating = 0x7f080155;
    public static int pager_background_rating_first = 0x7f080156;
    public static int pager_background_rating_last = 0x7f080157;
    public static int pager_background_rating_layer_selected = 0x7f080158;
    public static int pager_background_rating_selected_first = 0x7f080159;
    public static int pager_background_rating_selected_last = 0x7f08015a;
    public static int pager_background_rounded_video = 0x7f08015b;
    public static int pager_background_separator = 0x7f08015c;
    public static int pager_button = 0x7f08015d;
    public static int pager_button_background = 0x7f08015e;
    public static int pager_button_feedback_rating = 0x7f08015f;
    public static int pager_button_feedback_rating_first = 0x7f080160;
    public static int pager_button_feedback_rating_last = 0x7f080161;
    public static int pager_button_outline = 0x7f080162;
    public static int pager_button_outline_background = 0x7f080163;
    public static int pager_horizon_attribute_1 = 0x7f080164;
    public static int pager_horizon_attribute_2 = 0x7f080165;
    public static int pager_ic_access_time_black_24dp = 0x7f080166;
    public static int pager_ic_appointment = 0x7f080167;
    public static int pager_ic_appointment_cancel = 0x7f080168;
    public static int pager_ic_appointment_chat = 0x7f080169;
    public static int pager_ic_appointment_edit = 0x7f08016a;
    public static int pager_ic_arrow_down_24dp = 0x7f08016b;
    public static int pager_ic_arrow_drop_down_black_24dp = 0x7f08016c;
    public static int pager_ic_arrow_right = 0x7f08016d;
    public static int pager_ic_attach_button_disabled = 0x7f08016e;
    public static int pager_ic_attach_button_enabled = 0x7f08016f;
    public static int pager_ic_avatar_female = 0x7f080170;
    public static int pager_ic_avatar_male = 0x7f080171;
    public static int pager_ic_avatar_neutral = 0x7f080172;
    public static int pager_ic_calendar_check = 0x7f080173;
    public static int pager_ic_chat_no_messages = 0x7f080174;
    public static int pager_ic_chevron_right_black_24dp = 0x7f080175;
    public static int pager_ic_close_24 = 0x7f080176;
    public static int pager_ic_delete_red_24dp = 0x7f080177;
    public static int pager_ic_discover = 0x7f080178;
    public static int pager_ic_face_smile = 0x7f080179;
    public static int pager_ic_file_document_upload = 0x7f08017a;
    public static int pager_ic_file_download = 0x7f08017b;
    public static int pager_ic_file_image_upload = 0x7f08017c;
    public static int pager_ic_file_upload_white_24dp = 0x7f08017d;
    public static int pager_ic_flip_camera = 0x7f08017e;
    public static int pager_ic_icon_videochat = 0x7f08017f;
    public static int pager_ic_info_gray = 0x7f080180;
    public static int pager_ic_info_red = 0x7f080181;
    public static int pager_ic_laptop = 0x7f080182;
    public static int pager_ic_pager_gray_24dp = 0x7f080183;
    public static int pager_ic_phone_black_24dp = 0x7f080184;
    public static int pager_ic_phone_white_24dp = 0x7f080185;
    public static int pager_ic_search_black_24dp = 0x7f080186;
    public static int pager_ic_send_disabled = 0x7f080187;
    public static int pager_ic_send_enabled = 0x7f080188;
    public static int pager_ic_state_error = 0x7f080189;
    public static int pager_ic_teleconsult = 0x7f08018a;
    public static int pager_ic_user = 0x7f08018b;
    public static int pager_ic_videocall_leave = 0x7f08018c;
    public static int pager_ic_videocall_mic_off = 0x7f08018d;
    public static int pager_ic_videocall_mic_on = 0x7f08018e;
    public static int pager_ic_videocall_video_off = 0x7f08018f;
    public static int pager_ic_videocall_video_on = 0x7f080190;
    public static int pager_ic_walking_person = 0x7f080191;
    public static int pager_rounded_button = 0x7f080192;
    public static int pager_rounded_button_background = 0x7f080193;
    public static int pager_rounded_corner_mask = 0x7f080194;
    public static int pager_selector_mic_button = 0x7f080195;
    public static int pager_selector_video_button = 0x7f080196;
    public static int pager_send_button_background = 0x7f080197;
    public static int pager_shape_circle = 0x7f080198;
    public static int pager_shape_date_header_background = 0x7f080199;
    public static int pager_shape_file_message_received = 0x7f08019a;
    public static int pager_shape_file_message_sent = 0x7f08019b;
    public static int pager_shape_file_preview = 0x7f08019c;
    public static int pager_shape_image_timestamp_background = 0x7f08019d;
    public static int pager_shape_incoming_image = 0x7f08019e;
    public static int pager_shape_incoming_message = 0x7f08019f;
    public static int pager_shape_outcoming_image = 0x7f0801a0;
    public static int pager_shape_outcoming_message = 0x7f0801a1;
    public static int pager_shape_retry_background = 0x7f0801a2;
    public static int pager_spacer_medium = 0x7f0801a3;
    public static int pager_tab_indicator_default = 0x7f0801a4;
    public static int pager_tab_indicator_selected = 0x7f0801a5;
    public static int pager_tab_selector = 0x7f0801a6;
  }

  /**
   * Two hundred ninety-five view IDs, ascending in declaration order from actions_view at
   * 0x7f090044 to widget_text_sent_message at 0x7f090359 but with many gaps. findViewById searches
   * only the hierarchy it is called on and returns null when no view there carries the ID. So a
   * lookup succeeds only after a layout that declares that ID has been inflated into that
   * hierarchy. The same values also serve wherever the platform compares item IDs, for example
   * against MenuItem.getItemId.
   */
  public static final class id {
    private id() {}

    public static int actions_view = 0x7f090044;
    public static int appointment_action_cancel_label = 0x7f090054;
    public static int appointment_action_reschedule_label = 0x7f090055;
    public static int appointment_actions = 0x7f090056;
    public static int appointment_address = 0x7f090057;
    public static int appointment_address_title = 0x7f090058;
    public static int appointment_avatar = 0x7f090059;
    public static int appointment_cancel_action = 0x7f09005a;
    public static int appointment_cost = 0x7f09005b;
    public static int appointment_cost_title = 0x7f09005c;
    public static int appointment_date = 0x7f09005d;
    public static int appointment_detail_layout = 0x7f09005e;
    public static int appointment_header = 0x7f09005f;
    public static int appointment_map = 0x7f090060;
    public static int appointment_nurse_note = 0x7f090061;
    public static int appointment_phone = 0x7f090062;
    public static int appointment_provider = 0x7f090063;
    public static int appointment_provider_name = 0x7f090064;
    public static int appointment_provider_speciality = 0x7f090065;
    public static int appointment_reschedule_action = 0x7f090066;
    public static int appointment_row_address = 0x7f090067;
    public static int appointment_row_cost = 0x7f090068;
    public static int appointment_row_map = 0x7f090069;
    public static int appointment_row_nurse_note = 0x7f09006a;
    public static int appointment_row_phone = 0x7f09006b;
    public static int appointment_time = 0x7f09006c;
    public static int appointments_empty_message = 0x7f09006d;
    public static int appointments_empty_view = 0x7f09006e;
    public static int appointments_layout = 0x7f09006f;
    public static int appointments_view = 0x7f090070;
    /**
     * Here the numbering skips from appointments_view at 0x7f090070 to attribute_1_imageview at
     * 0x7f090074. This is one of many gaps, so unlike the layout, dimen and drawable holders, the
     * view IDs do not form a dense range.
     */
    public static int attribute_1_imageview = 0x7f090074;
    public static int attribute_2_imageview = 0x7f090075;
    public static int attribute_imageview = 0x7f090076;
    public static int attribute_message_textview = 0x7f090077;
    public static int bettermovementmethod_highlight_background_span = 0x7f090081;
    public static int bottom_layout = 0x7f090085;
    public static int button_container = 0x7f09008f;
    public static int camera_action_layout = 0x7f090090;
    public static int cancel_button = 0x7f090092;
    public static int cancel_upload_button = 0x7f090093;
    public static int cc_card = 0x7f090094;
    public static int cc_ccv = 0x7f090095;
    public static int cc_entry = 0x7f090096;
    public static int cc_entry_internal = 0x7f090097;
    public static int cc_exp = 0x7f090098;
    public static int cc_form_layout = 0x7f090099;
    public static int cc_zip = 0x7f09009a;
    public static int chat_appointment_banner = 0x7f0900a2;
    public static int chat_bubble_item_container = 0x7f0900a3;
    public static int chat_divisor = 0x7f0900a4;
    public static int chat_history_action = 0x7f0900a5;
    public static int chat_messages_arrow_down = 0x7f0900a6;
    public static int chat_messages_send_file_button = 0x7f0900a7;
    public static int chat_messages_send_message_button = 0x7f0900a8;
    public static int chat_messages_send_message_field = 0x7f0900a9;
    public static int chat_messages_type_indicator = 0x7f0900aa;
    public static int chat_messages_view = 0x7f0900ab;
    public static int chat_state_file_preview_view = 0x7f0900ac;
    public static int chat_view = 0x7f0900ad;
    public static int chip = 0x7f0900b0;
    public static int chip_group = 0x7f0900b1;
    public static int clear_button = 0x7f0900b4;
    public static int confirm_button = 0x7f0900c5;
    public static int contact_code = 0x7f0900c7;
    public static int contact_list = 0x7f0900c8;
    public static int contact_list_title = 0x7f0900c9;
    public static int contact_value = 0x7f0900ca;
    public static int content = 0x7f0900cc;
    public static int counter_textview = 0x7f0900d1;
    public static int detail_image = 0x7f0900e3;
    public static int dialog_confirm_view = 0x7f0900e5;
    public static int encounter_history_detail_layout = 0x7f0900fc;
    public static int encounter_history_layout = 0x7f0900fd;
    public static int encounter_layout = 0x7f0900fe;
    public static int feedback_action = 0x7f090109;
    public static int feedback_freetext_input = 0x7f09010a;
    public static int feedback_freetext_input_edit = 0x7f09010b;
    public static int feedback_submit = 0x7f09010c;
    public static int feedback_widget_title = 0x7f09010d;
    public static int header_title = 0x7f09012a;
    public static int horizontal_chip_group = 0x7f090130;
    public static int image = 0x7f090139;
    public static int image_container = 0x7f09013a;
    public static int image_progress = 0x7f09013b;
    public static int incoming = 0x7f09013c;
    public static int input_list_content = 0x7f090140;
    public static int input_list_selection = 0x7f090141;
    public static int input_list_selection_options = 0x7f090142;
    public static int input_list_selection_submit = 0x7f090143;
    public static int input_section = 0x7f090144;
    public static int layout_file_item = 0x7f090151;
    public static int layout_file_item_preview = 0x7f090152;
    public static int leave_action_fab = 0x7f090153;
    public static int loading_view = 0x7f09015d;
    public static int local_video_action_fab = 0x7f09015e;
    public static int message = 0x7f090190;
    public static int message_button = 0x7f090191;
    public static int message_view = 0x7f090192;
    public static int mic_action_layout = 0x7f090194;
    public static int mute_action_fab = 0x7f0901b6;
    public static int ongoing_video_call_join_button = 0x7f0901c8;
    public static int ongoing_video_call_section = 0x7f0901c9;
    public static int option_picker_item = 0x7f0901d9;
    public static int options = 0x7f0901da;
    public static int outgoing = 0x7f0901db;
    /**
     * pager_action_save_image also exists in the string holder, as 0x7f120128 against 0x7f0901e2
     * here. The holder prefix, not the field name, decides which resource a lookup reaches, so
     * id.pager_action_save_image passed to getString does not refer to the string of the same
     * name.
     */
    public static int pager_action_add_to_calendar = 0x7f0901e0;
    public static int pager_action_end_encounter = 0x7f0901e1;
    public static int pager_action_save_image = 0x7f0901e2;
    public static int pager_document_agree = 0x7f0901e3;
    public static int pager_document_content = 0x7f0901e4;
    public static int pager_document_header = 0x7f0901e5;
    public static int pager_document_layout = 0x7f0901e6;
    public static int pager_empty = 0x7f0901e7;
    public static int pager_empty_message = 0x7f0901e8;
    public static int pager_error_view = 0x7f0901e9;
    /**
     * pager_loading is another name shared with the string holder: here 0x7f0901ea, there
     * 0x7f120170.
     */
    public static int pager_loading = 0x7f0901ea;
    public static int pager_no_messages = 0x7f0901eb;
    public static int pager_no_messages_content = 0x7f0901ec;
    public static int pager_privacy_policy = 0x7f0901ed;
    public static int pager_retry = 0x7f0901ee;
    /**
     * pager_retry_button is also a string name: 0x7f0901ef here, 0x7f120186 in the string holder.
     */
    public static int pager_retry_button = 0x7f0901ef;
    public static int pager_retry_message = 0x7f0901f0;
    public static int pager_retry_title = 0x7f0901f1;
    public static int pager_state_button = 0x7f0901f2;
    public static int pager_state_chat = 0x7f0901f3;
    public static int pager_state_closed = 0x7f0901f4;
    public static int pager_state_error = 0x7f0901f5;
    public static int pager_state_image = 0x7f0901f6;
    public static int pager_state_image_laptop = 0x7f0901f7;
    /**
     * pager_state_image_person_0, _1 and _2 are three separate fields at 0x7f0901f8 through
     * 0x7f0901fa. The digit is only part of each name, so code that picks one by number needs its
     * own array or mapping of the three fields, not arithmetic on the first.
     */
    public static int pager_state_image_person_0 = 0x7f0901f8;
    public static int pager_state_image_person_1 = 0x7f0901f9;
    public static int pager_state_image_person_2 = 0x7f0901fa;
    public static int pager_state_internal_error = 0x7f0901fb;
    public static int pager_state_loading = 0x7f0901fc;
    public static int pager_state_message = 0x7f0901fd;
    public static int pager_state_pending = 0x7f0901fe;
    public static int pager_state_title = 0x7f0901ff;
    public static int pager_state_waiting_room = 0x7f090200;
    public static int pager_survey = 0x7f090201;
    public static int pager_toolbar = 0x7f090202;
    public static int pager_tos_validation = 0x7f090203;
    public static int pager_tos_validation_agree = 0x7f090204;
    public static int pager_tos_validation_content = 0x7f090205;
    public static int pager_tos_validation_title = 0x7f090206;
    public static int pager_view_tos = 0x7f090207;
    public static int pager_widget_date_header = 0x7f090208;
    public static int pager_widget_date_time = 0x7f090209;
    public static int participant_thumbnail = 0x7f09020f;
    public static int pdf_view_pager = 0x7f090213;
    public static int primary_video_view = 0x7f090231;
    public static int progress_bar_txt_message = 0x7f090233;
    public static int progress_bar_txt_progress = 0x7f090234;
    public static int progress_message_bar = 0x7f090237;
    public static int progress_message_text = 0x7f090238;
    public static int progress_message_view = 0x7f090239;
    public static int progressbar_determinate = 0x7f09023a;
    public static int progressbar_indeterminate = 0x7f09023b;
    public static int schedule_appointment = 0x7f09024f;
    public static int scroll_content = 0x7f090255;
    public static int sdk_content = 0x7f090257;
    public static int search = 0x7f090258;
    public static int search_input_edit_text = 0x7f09025f;
    public static int search_layout = 0x7f090260;
    public static int search_provider_address = 0x7f090263;
    public static int search_provider_address_container = 0x7f090264;
    public static int search_provider_address_label = 0x7f090265;
    public static int search_provider_area_specialization = 0x7f090266;
    public static int search_provider_area_specialization_container = 0x7f090267;
    public static int search_provider_area_specialization_label = 0x7f090268;
    public static int search_provider_attributes_container = 0x7f090269;
    public static int search_provider_attributes_label = 0x7f09026a;
    public static int search_provider_distance = 0x7f09026b;
    public static int search_provider_distance_label = 0x7f09026c;
    public static int search_provider_education = 0x7f09026d;
    public static int search_provider_education_container = 0x7f09026e;
    public static int search_provider_education_label = 0x7f09026f;
    public static int search_provider_gender = 0x7f090270;
    public static int search_provider_gender_container = 0x7f090271;
    public static int search_provider_gender_label = 0x7f090272;
    public static int search_provider_group = 0x7f090273;
    public static int search_provider_group_container = 0x7f090274;
    public static int search_provider_group_label = 0x7f090275;
    public static int search_provider_in_network = 0x7f090276;
    public static int search_provider_languages = 0x7f090277;
    public static int search_provider_languages_container = 0x7f090278;
    public static int search_provider_languages_label = 0x7f090279;
    public static int search_provider_map = 0x7f09027a;
    public static int search_provider_name = 0x7f09027b;
    public static int search_provider_npi = 0x7f09027c;
    public static int search_provider_npi_container = 0x7f09027d;
    public static int search_provider_npi_label = 0x7f09027e;
    public static int search_provider_office_hours = 0x7f09027f;
    public static int search_provider_office_hours_container = 0x7f090280;
    public static int search_provider_office_hours_label = 0x7f090281;
    public static int search_provider_phone_button = 0x7f090282;
    public static int search_provider_plan_logo = 0x7f090283;
    public static int search_provider_special_needs = 0x7f090284;
    public static int search_provider_special_needs_container = 0x7f090285;
    public static int search_provider_special_needs_label = 0x7f090286;
    public static int search_provider_speciality = 0x7f090287;
    public static int search_provider_view_map_container = 0x7f090288;
    public static int search_providers_item_avatar = 0x7f090289;
    public static int search_providers_item_chevron = 0x7f09028a;
    public static int search_providers_item_distance = 0x7f09028b;
    public static int search_providers_item_name = 0x7f09028c;
    public static int search_providers_item_network = 0x7f09028d;
    public static int search_providers_item_network_container = 0x7f09028e;
    public static int search_providers_item_plan_logo = 0x7f09028f;
    public static int search_providers_item_speciality = 0x7f090290;
    public static int search_providers_list = 0x7f090291;
    public static int section_text = 0x7f090294;
    public static int selection_option = 0x7f090299;
    public static int switch_camera_action_fab = 0x7f0902c0;
    public static int tabDots = 0x7f0902c1;
    public static int text = 0x7f0902d3;
    public static int text_helper = 0x7f0902db;
    public static int thumbnail_video_view = 0x7f0902e9;
    public static int title = 0x7f0902eb;
    public static int toolbar = 0x7f0902ef;
    public static int triage_history_avatar = 0x7f0902fe;
    public static int triage_history_date = 0x7f0902ff;
    public static int triage_history_participant_name = 0x7f090300;
    public static int triage_history_view = 0x7f090301;
    public static int upcoming_appointment_arrow = 0x7f090308;
    public static int upcoming_appointment_container = 0x7f090309;
    public static int upcoming_appointment_date = 0x7f09030a;
    public static int upcoming_appointment_icon = 0x7f09030b;
    public static int upcoming_appointment_title = 0x7f09030c;
    public static int video_container = 0x7f09030e;
    public static int webview = 0x7f090317;
    public static int widget_document = 0x7f090319;
    public static int widget_document_action = 0x7f09031a;
    public static int widget_document_background = 0x7f09031b;
    public static int widget_document_date = 0x7f09031c;
    public static int widget_document_message = 0x7f09031d;
    public static int widget_empty = 0x7f09031e;
    public static int widget_file_icon = 0x7f09031f;
    public static int widget_file_info = 0x7f090320;
    public static int widget_file_layout = 0x7f090321;
    public static int widget_file_name = 0x7f090322;
    public static int widget_file_sent_layout = 0x7f090323;
    public static int widget_file_time = 0x7f090324;
    public static int widget_free_form = 0x7f090325;
    public static int widget_free_form_answer = 0x7f090326;
    public static int widget_free_form_container = 0x7f090327;
    public static int widget_free_form_label = 0x7f090328;
    public static int widget_free_form_loading = 0x7f090329;
    public static int widget_free_form_received_answer = 0x7f09032a;
    public static int widget_free_form_received_answer_wrapper = 0x7f09032b;
    public static int widget_free_form_received_date = 0x7f09032c;
    public static int widget_free_form_submit = 0x7f09032d;
    public static int widget_free_form_time = 0x7f09032e;
    public static int widget_free_form_wrapper = 0x7f09032f;
    public static int widget_image_received = 0x7f090330;
    public static int widget_image_received_background = 0x7f090331;
    public static int widget_image_received_date = 0x7f090332;
    public static int widget_image_received_image = 0x7f090333;
    public static int widget_image_sent = 0x7f090334;
    public static int widget_image_sent_background = 0x7f090335;
    public static int widget_image_sent_image = 0x7f090336;
    public static int widget_image_sent_progress = 0x7f090337;
    public static int widget_image_sent_retry = 0x7f090338;
    public static int widget_information = 0x7f090339;
    public static int widget_information_message = 0x7f09033a;
    public static int widget_input_list = 0x7f09033b;
    public static int widget_input_list_answer = 0x7f09033c;
    public static int widget_input_list_answer_date = 0x7f09033d;
    public static int widget_input_list_answer_wrapper = 0x7f09033e;
    public static int widget_input_list_background = 0x7f09033f;
    public static int widget_input_list_date = 0x7f090340;
    public static int widget_input_list_input = 0x7f090341;
    public static int widget_input_list_message = 0x7f090342;
    public static int widget_input_list_progress = 0x7f090343;
    public static int widget_link = 0x7f090344;
    public static int widget_link_background = 0x7f090345;
    public static int widget_link_button = 0x7f090346;
    public static int widget_link_date = 0x7f090347;
    public static int widget_link_label = 0x7f090348;
    public static int widget_multiple_selection_options_item = 0x7f090349;
    public static int widget_option_picker = 0x7f09034a;
    public static int widget_option_picker_background = 0x7f09034b;
    public static int widget_option_picker_date = 0x7f09034c;
    public static int widget_option_picker_input = 0x7f09034d;
    public static int widget_option_picker_message = 0x7f09034e;
    public static int widget_option_picker_progress = 0x7f09034f;
    public static int widget_sender_avatar = 0x7f090350;
    public static int widget_sender_display_name = 0x7f090351;
    public static int widget_sent_date = 0x7f090352;
    public static int widget_sent_error_layout = 0x7f090353;
    public static int widget_sent_error_message = 0x7f090354;
    public static int widget_text_received = 0x7f090355;
    public static int widget_text_received_date = 0x7f090356;
    public static int widget_text_received_message = 0x7f090357;
    public static int widget_text_sent = 0x7f090358;
    public static int widget_text_sent_message = 0x7f090359;
  }

  /**
   * Eighty-one layout IDs, consecutive from 0x7f0c0089 to 0x7f0c00d9 in declaration order. They go
   * to LayoutInflater.inflate, Activity.setContentView and similar calls. Views found afterwards
   * through the id holder exist only inside the hierarchy that one of these inflations produced.
   */
  public static final class layout {
    private layout() {}

    public static int pager_activity_chat_image_detail = 0x7f0c0089;
    public static int pager_activity_pdf_viewpager = 0x7f0c008a;
    public static int pager_activity_sdk = 0x7f0c008b;
    public static int pager_activity_video_call = 0x7f0c008c;
    public static int pager_dialog_confirm = 0x7f0c008d;
    public static int pager_dialog_incoming_call = 0x7f0c008e;
    public static int pager_feedback_dropdown_view = 0x7f0c008f;
    public static int pager_feedback_spinner_view = 0x7f0c0090;
    public static int pager_fragment_appointment_detail = 0x7f0c0091;
    public static int pager_fragment_appointments = 0x7f0c0092;
    public static int pager_fragment_document = 0x7f0c0093;
    public static int pager_fragment_encounter = 0x7f0c0094;
    public static int pager_fragment_encounter_creation = 0x7f0c0095;
    public static int pager_fragment_encounter_history = 0x7f0c0096;
    public static int pager_fragment_feedback = 0x7f0c0097;
    public static int pager_fragment_input_list = 0x7f0c0098;
    public static int pager_fragment_input_list_with_search = 0x7f0c0099;
    public static int pager_fragment_pdf_renderer = 0x7f0c009a;
    public static int pager_fragment_privacy_policy_viewer = 0x7f0c009b;
    public static int pager_fragment_provider_attribute = 0x7f0c009c;
    public static int pager_fragment_search_provider_detail = 0x7f0c009d;
    public static int pager_fragment_search_providers = 0x7f0c009e;
    public static int pager_fragment_state_chat = 0x7f0c009f;
    public static int pager_fragment_state_closed = 0x7f0c00a0;
    public static int pager_fragment_state_error = 0x7f0c00a1;
    public static int pager_fragment_state_internal_error = 0x7f0c00a2;
    public static int pager_fragment_state_loading = 0x7f0c00a3;
    public static int pager_fragment_state_pending = 0x7f0c00a4;
    public static int pager_fragment_state_waiting_room = 0x7f0c00a5;
    public static int pager_fragment_terms_of_service_accept = 0x7f0c00a6;
    public static int pager_fragment_terms_of_service_viewer = 0x7f0c00a7;
    public static int pager_fragment_triage_history_detail = 0x7f0c00a8;
    public static int pager_layout_appointment_item = 0x7f0c00a9;
    public static int pager_layout_empty = 0x7f0c00aa;
    public static int pager_layout_file_item = 0x7f0c00ab;
    public static int pager_layout_file_item_preview = 0x7f0c00ac;
    public static int pager_layout_input_list_selection_header = 0x7f0c00ad;
    public static int pager_layout_input_list_selection_item = 0x7f0c00ae;
    public static int pager_layout_input_list_with_search_chip = 0x7f0c00af;
    public static int pager_layout_item_loading = 0x7f0c00b0;
    public static int pager_layout_loading = 0x7f0c00b1;
    public static int pager_layout_no_messages = 0x7f0c00b2;
    public static int pager_layout_notification_bar = 0x7f0c00b3;
    public static int pager_layout_ongoing_video_call = 0x7f0c00b4;
    public static int pager_layout_recyclerview_section = 0x7f0c00b5;
    public static int pager_layout_retry = 0x7f0c00b6;
    public static int pager_layout_search_provider_address = 0x7f0c00b7;
    public static int pager_layout_search_provider_attributes = 0x7f0c00b8;
    public static int pager_layout_search_provider_contact_item = 0x7f0c00b9;
    public static int pager_layout_search_provider_contacts_list = 0x7f0c00ba;
    public static int pager_layout_search_provider_header = 0x7f0c00bb;
    public static int pager_layout_search_provider_hospital_item = 0x7f0c00bc;
    public static int pager_layout_search_provider_practitioner_item = 0x7f0c00bd;
    public static int pager_layout_send_message = 0x7f0c00be;
    public static int pager_layout_sent_answer_error = 0x7f0c00bf;
    public static int pager_layout_sent_message_error = 0x7f0c00c0;
    public static int pager_layout_toolbar = 0x7f0c00c1;
    public static int pager_layout_triage_history_item = 0x7f0c00c2;
    public static int pager_layout_upcoming_appointment_banner = 0x7f0c00c3;
    public static int pager_layout_videocall_button = 0x7f0c00c4;
    /**
     * pager_videocall_actions (0x7f0c00c5) and pager_videocall_actions_land (0x7f0c00c6) are
     * distinct IDs. Referencing one never yields the other, so any choice between them is made by
     * the code that names them.
     */
    public static int pager_videocall_actions = 0x7f0c00c5;
    public static int pager_videocall_actions_land = 0x7f0c00c6;
    public static int pager_widget_date = 0x7f0c00c7;
    public static int pager_widget_document = 0x7f0c00c8;
    public static int pager_widget_feedback_freetext = 0x7f0c00c9;
    public static int pager_widget_feedback_spinner = 0x7f0c00ca;
    public static int pager_widget_file_received = 0x7f0c00cb;
    public static int pager_widget_file_sent = 0x7f0c00cc;
    public static int pager_widget_free_form = 0x7f0c00cd;
    public static int pager_widget_image_received = 0x7f0c00ce;
    public static int pager_widget_image_sent = 0x7f0c00cf;
    public static int pager_widget_information = 0x7f0c00d0;
    public static int pager_widget_input_list = 0x7f0c00d1;
    public static int pager_widget_link = 0x7f0c00d2;
    public static int pager_widget_loading = 0x7f0c00d3;
    public static int pager_widget_option_picker = 0x7f0c00d4;
    public static int pager_widget_option_picker_item = 0x7f0c00d5;
    public static int pager_widget_selection_item = 0x7f0c00d6;
    public static int pager_widget_text_received = 0x7f0c00d7;
    public static int pager_widget_text_sent = 0x7f0c00d8;
    public static int pager_widget_unimplemented = 0x7f0c00d9;
  }

  /**
   * Three menu IDs that begin at entry index 0, from 0x7f0e0000 to 0x7f0e0002. They are passed to
   * MenuInflater.inflate together with the Menu to fill, typically while the options menu is being
   * created.
   */
  public static final class menu {
    private menu() {}

    public static int pager_appointment_detail_menu = 0x7f0e0000;
    public static int pager_chat_menu = 0x7f0e0001;
    public static int pager_image_detail_menu = 0x7f0e0002;
  }

  /**
   * Two hundred twenty string IDs. The three font_family_ entries sit at 0x7f120098 through
   * 0x7f12009a and no_messages_yet at 0x7f12010f; the remaining 216 run without a gap from
   * 0x7f120111 to 0x7f1201e8. Resolve them with Context.getString. The overload getString(id,
   * args) formats the text by java.util.Formatter rules, so an argument list that does not fit the
   * stored text's format specifiers causes an exception at run time.
   */
  public static final class string {
    private string() {}

    public static int font_family_light = 0x7f120098;
    public static int font_family_medium = 0x7f120099;
    public static int font_family_regular = 0x7f12009a;
    /**
     * no_messages_yet is the only name here outside the pager_ and font_family_ prefixes. The id
     * holder's pager_no_messages (0x7f0901eb) is a different resource with a different number.
     */
    public static int no_messages_yet = 0x7f12010f;
    public static int pager_accessibility_appointment_canceled = 0x7f120111;
    public static int pager_accessibility_appointment_updated = 0x7f120112;
    public static int pager_accessibility_disabled_option = 0x7f120113;
    public static int pager_accessibility_disabled_options = 0x7f120114;
    public static int pager_accessibility_document_cancel = 0x7f120115;
    public static int pager_accessibility_document_image_content = 0x7f120116;
    public static int pager_accessibility_document_pdf_content = 0x7f120117;
    public static int pager_accessibility_freeform_body = 0x7f120118;
    public static int pager_accessibility_image_content = 0x7f120119;
    public static int pager_accessibility_info = 0x7f12011a;
    public static int pager_accessibility_message_sent = 0x7f12011b;
    public static int pager_accessibility_message_sent_failed = 0x7f12011c;
    public static int pager_accessibility_new_appointment = 0x7f12011d;
    public static int pager_accessibility_new_message = 0x7f12011e;
    public static int pager_accessibility_option = 0x7f12011f;
    public static int pager_accessibility_options = 0x7f120120;
    public static int pager_accessibility_received_widget_content = 0x7f120121;
    public static int pager_accessibility_received_widget_content_with_error = 0x7f120122;
    public static int pager_accessibility_received_widget_with_answer_content = 0x7f120123;
    public static int pager_accessibility_selected = 0x7f120124;
    public static int pager_accessibility_sent_widget_content = 0x7f120125;
    public static int pager_accessibility_sent_widget_content_with_error = 0x7f120126;
    public static int pager_accessibility_submit_success = 0x7f120127;
    public static int pager_action_save_image = 0x7f120128;
    public static int pager_action_scroll_down = 0x7f120129;
    public static int pager_action_send_message = 0x7f12012a;
    public static int pager_action_upload_image_or_document = 0x7f12012b;
    public static int pager_appointment_action_cancel = 0x7f12012c;
    public static int pager_appointment_action_chat_history = 0x7f12012d;
    public static int pager_appointment_action_reschedule = 0x7f12012e;
    public static int pager_appointment_add_to_calendar = 0x7f12012f;
    public static int pager_appointment_address = 0x7f120130;
    public static int pager_appointment_calendar_title = 0x7f120131;
    public static int pager_appointment_cancel_subtitle = 0x7f120132;
    public static int pager_appointment_cancel_title = 0x7f120133;
    public static int pager_appointment_chat_for_care = 0x7f120134;
    public static int pager_appointment_copay = 0x7f120135;
    public static int pager_appointment_find_a_doctor = 0x7f120136;
    public static int pager_appointment_initial_charge_title = 0x7f120137;
    public static int pager_appointment_na = 0x7f120138;
    public static int pager_appointment_nurse_note = 0x7f120139;
    public static int pager_appointment_out_of_pocket = 0x7f12013a;
    public static int pager_appointment_out_of_pocket_msg = 0x7f12013b;
    public static int pager_appointment_phone = 0x7f12013c;
    public static int pager_appointment_provider_default = 0x7f12013d;
    public static int pager_appointment_schedule = 0x7f12013e;
    public static int pager_appointment_title = 0x7f12013f;
    public static int pager_appointments_section_past = 0x7f120140;
    public static int pager_appointments_section_upcoming = 0x7f120141;
    public static int pager_appointments_title = 0x7f120142;
    public static int pager_banner_dismiss_action = 0x7f120143;
    public static int pager_chat_loading_file_error = 0x7f120144;
    public static int pager_chat_location_permission_error = 0x7f120145;
    public static int pager_chat_no_location_error = 0x7f120146;
    public static int pager_chat_placeholder_response = 0x7f120147;
    public static int pager_chat_retry_button = 0x7f120148;
    public static int pager_chat_send = 0x7f120149;
    public static int pager_chat_sent_answer_error = 0x7f12014a;
    public static int pager_chat_sent_message_error = 0x7f12014b;
    public static int pager_clear_action = 0x7f12014c;
    public static int pager_confirm_dialog_cancel = 0x7f12014d;
    public static int pager_confirm_dialog_confirm = 0x7f12014e;
    public static int pager_confirm_dialog_message = 0x7f12014f;
    public static int pager_confirm_dialog_title = 0x7f120150;
    public static int pager_date_today = 0x7f120151;
    public static int pager_date_tomorrow = 0x7f120152;
    public static int pager_date_yesterday = 0x7f120153;
    public static int pager_default_nurse_name = 0x7f120154;
    public static int pager_download_file = 0x7f120155;
    public static int pager_empty_triage_history = 0x7f120156;
    public static int pager_empty_triage_messages = 0x7f120157;
    public static int pager_encounter_title = 0x7f120158;
    public static int pager_end_encounter = 0x7f120159;
    public static int pager_end_encounter_cancel = 0x7f12015a;
    public static int pager_end_encounter_confirm = 0x7f12015b;
    public static int pager_end_encounter_message = 0x7f12015c;
    public static int pager_end_encounter_notification = 0x7f12015d;
    public static int pager_end_encounter_title = 0x7f12015e;
    public static int pager_error_dialog_button = 0x7f12015f;
    public static int pager_error_dialog_message = 0x7f120160;
    public static int pager_error_dialog_title = 0x7f120161;
    public static int pager_error_loading_appointments = 0x7f120162;
    public static int pager_feedback_dummy = 0x7f120163;
    public static int pager_feedback_error = 0x7f120164;
    public static int pager_feedback_message = 0x7f120165;
    public static int pager_feedback_required = 0x7f120166;
    public static int pager_feedback_required_description = 0x7f120167;
    public static int pager_feedback_submit = 0x7f120168;
    public static int pager_feedback_title = 0x7f120169;
    public static int pager_generic_error_message = 0x7f12016a;
    public static int pager_generic_error_title = 0x7f12016b;
    public static int pager_image_detail_title = 0x7f12016c;
    public static int pager_image_saved_message = 0x7f12016d;
    public static int pager_input_list_title_multiple = 0x7f12016e;
    public static int pager_input_list_title_single = 0x7f12016f;
    public static int pager_loading = 0x7f120170;
    public static int pager_map_action = 0x7f120171;
    public static int pager_money_placeholder = 0x7f120172;
    public static int pager_msg_no_browser = 0x7f120173;
    public static int pager_msg_no_calendar_app = 0x7f120174;
    public static int pager_msg_no_file_view_app = 0x7f120175;
    public static int pager_msg_no_map_app = 0x7f120176;
    public static int pager_msg_no_phone_app = 0x7f120177;
    public static int pager_multiple_selection_search = 0x7f120178;
    public static int pager_network_error = 0x7f120179;
    public static int pager_network_offline_error_message = 0x7f12017a;
    public static int pager_network_offline_error_title = 0x7f12017b;
    public static int pager_no_appointments = 0x7f12017c;
    public static int pager_pick_attachment_intent_text = 0x7f12017d;
    public static int pager_placeholder_appointment_date = 0x7f12017e;
    public static int pager_placeholder_appointment_date_prefix_banner = 0x7f12017f;
    public static int pager_placeholder_appointment_detail_date_prefix = 0x7f120180;
    public static int pager_placeholder_copay = 0x7f120181;
    public static int pager_placeholder_initial_charge = 0x7f120182;
    public static int pager_request_call_dialog_accept_button = 0x7f120183;
    public static int pager_request_call_dialog_subtitle = 0x7f120184;
    public static int pager_request_call_dialog_title = 0x7f120185;
    public static int pager_retry_button = 0x7f120186;
    public static int pager_sdk_error = 0x7f120187;
    public static int pager_search_provider_attribute_1_action = 0x7f120188;
    public static int pager_search_provider_attribute_2_action = 0x7f120189;
    public static int pager_search_provider_attribute_first_message = 0x7f12018a;
    public static int pager_search_provider_attribute_second_message = 0x7f12018b;
    public static int pager_search_provider_attribute_title = 0x7f12018c;
    public static int pager_search_provider_call_phone_number_action = 0x7f12018d;
    public static int pager_search_provider_detail_title = 0x7f12018e;
    public static int pager_search_provider_distance_format_km = 0x7f12018f;
    public static int pager_search_provider_distance_format_miles = 0x7f120190;
    public static int pager_search_provider_in_network = 0x7f120191;
    public static int pager_search_provider_label_address = 0x7f120192;
    public static int pager_search_provider_label_area_specialization = 0x7f120193;
    public static int pager_search_provider_label_attributes = 0x7f120194;
    public static int pager_search_provider_label_education = 0x7f120195;
    public static int pager_search_provider_label_gender = 0x7f120196;
    public static int pager_search_provider_label_group = 0x7f120197;
    public static int pager_search_provider_label_languages = 0x7f120198;
    public static int pager_search_provider_label_npi = 0x7f120199;
    public static int pager_search_provider_label_office_hours = 0x7f12019a;
    public static int pager_search_provider_label_sn = 0x7f12019b;
    public static int pager_search_provider_label_view_route = 0x7f12019c;
    public static int pager_search_provider_no_results = 0x7f12019d;
    public static int pager_search_provider_not_in_network = 0x7f12019e;
    public static int pager_search_provider_title = 0x7f12019f;
    public static int pager_selection_submit = 0x7f1201a0;
    public static int pager_send_failed_dialog_cancel = 0x7f1201a1;
    public static int pager_send_failed_dialog_delete = 0x7f1201a2;
    public static int pager_send_failed_dialog_message = 0x7f1201a3;
    public static int pager_send_failed_dialog_retry = 0x7f1201a4;
    public static int pager_state_closed_button = 0x7f1201a5;
    public static int pager_state_closed_fragment_title = 0x7f1201a6;
    public static int pager_state_closed_message = 0x7f1201a7;
    public static int pager_state_closed_title = 0x7f1201a8;
    public static int pager_state_error_button = 0x7f1201a9;
    public static int pager_state_error_fragment_title = 0x7f1201aa;
    public static int pager_state_error_message = 0x7f1201ab;
    public static int pager_state_input_chat_disabled = 0x7f1201ac;
    public static int pager_state_input_chat_enabled = 0x7f1201ad;
    public static int pager_state_internal_error_button = 0x7f1201ae;
    public static int pager_state_internal_error_message = 0x7f1201af;
    public static int pager_state_internal_error_title = 0x7f1201b0;
    public static int pager_state_pending_fragment_title = 0x7f1201b1;
    public static int pager_state_pending_message = 0x7f1201b2;
    public static int pager_state_waiting_room_fragment_title = 0x7f1201b3;
    public static int pager_state_waiting_room_message = 0x7f1201b4;
    public static int pager_state_waiting_room_title = 0x7f1201b5;
    public static int pager_title_cancel_appointment = 0x7f1201b6;
    public static int pager_title_past_appointment = 0x7f1201b7;
    public static int pager_title_upcoming_appointment = 0x7f1201b8;
    public static int pager_tos_accept_title = 0x7f1201b9;
    public static int pager_tos_privacy_policy_title = 0x7f1201ba;
    public static int pager_tos_title = 0x7f1201bb;
    public static int pager_tos_validation_agree = 0x7f1201bc;
    public static int pager_tos_view_pp = 0x7f1201bd;
    public static int pager_tos_view_tos = 0x7f1201be;
    public static int pager_triage_history_detail_title = 0x7f1201bf;
    public static int pager_triage_history_title = 0x7f1201c0;
    public static int pager_video_call_agent_not_sharing_video = 0x7f1201c1;
    public static int pager_video_call_answer = 0x7f1201c2;
    public static int pager_video_call_camera = 0x7f1201c3;
    public static int pager_video_call_cancel = 0x7f1201c4;
    public static int pager_video_call_channel_description = 0x7f1201c5;
    public static int pager_video_call_channel_name = 0x7f1201c6;
    public static int pager_video_call_connecting = 0x7f1201c7;
    public static int pager_video_call_decline = 0x7f1201c8;
    public static int pager_video_call_disable_camera_action = 0x7f1201c9;
    public static int pager_video_call_disconnecting = 0x7f1201ca;
    public static int pager_video_call_enable_camera_action = 0x7f1201cb;
    public static int pager_video_call_end = 0x7f1201cc;
    public static int pager_video_call_end_call_action = 0x7f1201cd;
    public static int pager_video_call_end_confirm = 0x7f1201ce;
    public static int pager_video_call_flip_camera_action = 0x7f1201cf;
    public static int pager_video_call_incoming = 0x7f1201d0;
    public static int pager_video_call_incoming_message = 0x7f1201d1;
    public static int pager_video_call_join = 0x7f1201d2;
    public static int pager_video_call_joining = 0x7f1201d3;
    public static int pager_video_call_leave = 0x7f1201d4;
    public static int pager_video_call_mic = 0x7f1201d5;
    public static int pager_video_call_mute_microphone_action = 0x7f1201d6;
    public static int pager_video_call_ongoing_message = 0x7f1201d7;
    public static int pager_video_call_permissions_reject_message = 0x7f1201d8;
    public static int pager_video_call_permissions_required = 0x7f1201d9;
    public static int pager_video_call_permissions_required_cam = 0x7f1201da;
    public static int pager_video_call_permissions_required_cam_and_mic = 0x7f1201db;
    public static int pager_video_call_permissions_required_mic = 0x7f1201dc;
    public static int pager_video_call_permissions_required_settings = 0x7f1201dd;
    public static int pager_video_call_reject_message = 0x7f1201de;
    public static int pager_video_call_request = 0x7f1201df;
    public static int pager_video_call_settings = 0x7f1201e0;
    public static int pager_video_call_title = 0x7f1201e1;
    public static int pager_video_call_unable_reject_call = 0x7f1201e2;
    public static int pager_video_call_unable_start_call = 0x7f1201e3;
    public static int pager_video_call_unexpected_error = 0x7f1201e4;
    public static int pager_video_call_unmute_microphone_action = 0x7f1201e5;
    public static int pager_video_call_waiting_for_agent = 0x7f1201e6;
    public static int pager_widget_call_request_content = 0x7f1201e7;
    public static int pager_widget_upcoming_appointment_title = 0x7f1201e8;
  }

  /**
   * One hundred one style IDs from 0x7f130157 to 0x7f1301bc. Among the values in that range, only
   * 0x7f1301b7 is not held by any field. Styles are applied through theme and style parameters,
   * such as Context.setTheme or a view constructor's defStyleRes, not by inflating them directly.
   */
  public static final class style {
    private style() {}

    public static int Pager = 0x7f130157;
    public static int Pager_Chat = 0x7f130158;
    public static int Pager_Chat_Field = 0x7f130159;
    public static int Pager_Chat_FileItem_Icon = 0x7f13015a;
    public static int Pager_Chat_FileItem_Info = 0x7f13015b;
    public static int Pager_Chat_FileItem_Name = 0x7f13015c;
    public static int Pager_Chat_IsTyping = 0x7f13015d;
    public static int Pager_Chat_Picture = 0x7f13015e;
    public static int Pager_Chat_Send = 0x7f13015f;
    public static int Pager_Chat_Widgets = 0x7f130160;
    public static int Pager_Chat_Widgets_Date = 0x7f130161;
    public static int Pager_Chat_Widgets_FileReceived_Background = 0x7f130162;
    public static int Pager_Chat_Widgets_FileReceived_Date = 0x7f130163;
    public static int Pager_Chat_Widgets_FileReceived_Username = 0x7f130164;
    public static int Pager_Chat_Widgets_FileReceived_Wrapper = 0x7f130165;
    public static int Pager_Chat_Widgets_FileSent_Background = 0x7f130166;
    public static int Pager_Chat_Widgets_FileSent_Date = 0x7f130167;
    public static int Pager_Chat_Widgets_FileSent_Wrapper = 0x7f130168;
    public static int Pager_Chat_Widgets_TextReceived_Background = 0x7f130169;
    public static int Pager_Chat_Widgets_TextReceived_Message = 0x7f13016a;
    public static int Pager_Chat_Widgets_TextReceived_Username = 0x7f13016b;
    public static int Pager_Chat_Widgets_TextReceived_Wrapper = 0x7f13016c;
    public static int Pager_Chat_Widgets_TextSent_Background = 0x7f13016d;
    public static int Pager_Chat_Widgets_TextSent_Message = 0x7f13016e;
    public static int Pager_Chat_Widgets_TextSent_Wrapper = 0x7f13016f;
    public static int Pager_Design = 0x7f130170;
    public static int Pager_Design_Avatar = 0x7f130171;
    public static int Pager_Design_AvatarSmall = 0x7f130172;
    public static int Pager_Design_Background = 0x7f130173;
    public static int Pager_Design_BackgroundedDate = 0x7f130174;
    public static int Pager_Design_Base_Button = 0x7f130175;
    public static int Pager_Design_Base_MenuTextAppearance = 0x7f130176;
    public static int Pager_Design_Button = 0x7f130177;
    public static int Pager_Design_Button_Outline = 0x7f130178;
    public static int Pager_Design_Date = 0x7f130179;
    public static int Pager_Design_Dialog_Theme = 0x7f13017a;
    public static int Pager_Design_Dropdown = 0x7f13017b;
    public static int Pager_Design_Font = 0x7f13017c;
    public static int Pager_Design_Font_Body1 = 0x7f13017d;
    public static int Pager_Design_Font_Body2 = 0x7f13017e;
    public static int Pager_Design_Font_Button = 0x7f13017f;
    public static int Pager_Design_Font_Caption = 0x7f130180;
    public static int Pager_Design_Font_Headline1 = 0x7f130181;
    public static int Pager_Design_Font_Headline2 = 0x7f130182;
    public static int Pager_Design_Font_Headline3 = 0x7f130183;
    public static int Pager_Design_Font_Headline4 = 0x7f130184;
    public static int Pager_Design_Font_Headline5 = 0x7f130185;
    public static int Pager_Design_Font_Headline6 = 0x7f130186;
    public static int Pager_Design_Font_Overline = 0x7f130187;
    public static int Pager_Design_Font_Subtitle1 = 0x7f130188;
    public static int Pager_Design_Font_Subtitle2 = 0x7f130189;
    public static int Pager_Design_ImageBackground = 0x7f13018a;
    public static int Pager_Design_IncomingDate = 0x7f13018b;
    public static int Pager_Design_IncomingMessage = 0x7f13018c;
    public static int Pager_Design_IncomingSubtitle = 0x7f13018d;
    public static int Pager_Design_LinkText = 0x7f13018e;
    public static int Pager_Design_Message = 0x7f13018f;
    public static int Pager_Design_OutgoingDate = 0x7f130190;
    public static int Pager_Design_OutgoingMessage = 0x7f130191;
    public static int Pager_Design_ProgressBar = 0x7f130192;
    public static int Pager_Design_ProgressBarTheme = 0x7f130193;
    public static int Pager_Design_ReceivedBackground = 0x7f130194;
    public static int Pager_Design_ReceivedImageBackground = 0x7f130195;
    public static int Pager_Design_SentBackground = 0x7f130196;
    public static int Pager_Design_SentImageBackground = 0x7f130197;
    public static int Pager_Design_UpcomingAppointment = 0x7f130198;
    public static int Pager_Design_Username = 0x7f130199;
    public static int Pager_Design_WidgetWrapper = 0x7f13019a;
    public static int Pager_Design_WidgetWrapper_AllMargins = 0x7f13019b;
    public static int Pager_Design_WidgetWrapper_VerticalMargins = 0x7f13019c;
    public static int Pager_Feedback = 0x7f13019d;
    public static int Pager_Feedback_Action = 0x7f13019e;
    public static int Pager_Feedback_Field = 0x7f13019f;
    public static int Pager_Feedback_Subtitle1 = 0x7f1301a0;
    public static int Pager_NotificationBar = 0x7f1301a1;
    public static int Pager_NotificationBar_Background = 0x7f1301a2;
    public static int Pager_NotificationBar_DeterminateProgressBar = 0x7f1301a3;
    public static int Pager_NotificationBar_IndeterminateProgressBar = 0x7f1301a4;
    public static int Pager_NotificationBar_Message = 0x7f1301a5;
    public static int Pager_NotificationBar_Percent = 0x7f1301a6;
    public static int Pager_SearchProvider = 0x7f1301a7;
    public static int Pager_SearchProvider_Attribute = 0x7f1301a8;
    /**
     * Declaration order breaks numeric order here. Pager_SearchProvider_AttributeDetail is
     * 0x7f1301ab but is declared before Attribute_First (0x7f1301a9) and Attribute_Second
     * (0x7f1301aa). Reading the fields top to bottom therefore does not give ascending values,
     * which matters to anyone building an array from them that must be sorted.
     */
    public static int Pager_SearchProvider_AttributeDetail = 0x7f1301ab;
    public static int Pager_SearchProvider_Attribute_First = 0x7f1301a9;
    public static int Pager_SearchProvider_Attribute_Second = 0x7f1301aa;
    public static int Pager_SearchProvider_ContactItem = 0x7f1301ac;
    public static int Pager_SearchProvider_FloatingButtonPhone = 0x7f1301ad;
    public static int Pager_SearchProvider_HeaderContainer = 0x7f1301ae;
    public static int Pager_SearchProvider_InfoContainer = 0x7f1301af;
    public static int Pager_SearchProvider_ItemContainer = 0x7f1301b0;
    public static int Pager_SearchProvider_ListTitle = 0x7f1301b1;
    public static int Pager_SearchProvider_Logo = 0x7f1301b2;
    public static int Pager_SearchProvider_Separator = 0x7f1301b3;
    /**
     * The Pager_Theme_ entries run from 0x7f1301b4 to 0x7f1301b9. When one is applied to an
     * Activity with setTheme, the call has to happen before setContentView, because views inflated
     * earlier keep the attributes of the theme that was current when they were created.
     */
    public static int Pager_Theme_Default = 0x7f1301b4;
    public static int Pager_Theme_Dialog = 0x7f1301b5;
    public static int Pager_Theme_ImageView = 0x7f1301b6;
    /**
     * Between Pager_Theme_ImageView at 0x7f1301b6 and Pager_Theme_Transparent at 0x7f1301b8 sits
     * 0x7f1301b7, which no field here holds.
     */
    public static int Pager_Theme_Transparent = 0x7f1301b8;
    public static int Pager_Theme_Video = 0x7f1301b9;
    public static int Pager_TriageHistory = 0x7f1301ba;
    public static int Pager_TriageHistory_Date = 0x7f1301bb;
    public static int Pager_TriageHistory_Name = 0x7f1301bc;
  }

  /**
   * Groups each custom view's attribute array with index constants named Array_attr. Each index is
   * the position of that attribute inside the array with the same prefix. For example,
   * obtainStyledAttributes(attrs, styleable.SeparatorTextView) returns a TypedArray whose slot 0
   * holds dividerColor, read with getColor(SeparatorTextView_dividerColor, fallback). The
   * TypedArray should be recycled once its values have been read.
   */
  public static final class styleable {
    private styleable() {}

    /**
     * The Android attribute array passed to obtainStyledAttributes must stay sorted in ascending
     * ID order. The resource table built here gives attrs their own numbers, so the arrays that
     * live views read, and their indices, are R's.
     */
    public static int[] CircleImageTextView = R.styleable.CircleImageTextView;
    /**
     * These three indices are read from R's fields rather than written as literals, so they follow
     * R's ordering of the same CircleImageTextView array that the field declared just before takes
     * from R.
     */
    public static int CircleImageTextView_active = R.styleable.CircleImageTextView_active;
    public static int CircleImageTextView_imageSrc = R.styleable.CircleImageTextView_imageSrc;
    public static int CircleImageTextView_textSrc = R.styleable.CircleImageTextView_textSrc;
    /**
     * The array holds the same number as attr.linkText, written as a literal. With one element the
     * ascending-order rule holds trivially, and the only valid index is 0.
     */
    public static int[] LinkTextView = { 0x7f0402de };
    public static int LinkTextView_linkText = 0;
    /**
     * Same shape: 0x7f0403d1 equals attr.required, and the single slot is index 0.
     */
    public static int[] RequiredTextView = { 0x7f0403d1 };
    public static int RequiredTextView_required = 0;
    /**
     * Worked case of the sorted rule: 0x7f040194 < 0x7f040195 < 0x7f04019a < 0x7f04019b, so the
     * indices 0 to 3 follow declaration order. Adding an attribute numbered, say, 0x7f040196 would
     * put it at index 2. dividerResId would then move to 3 and dividerTextPadding to 4, and the
     * constants below must be updated to match.
     */
    public static int[] SeparatorTextView = { 0x7f040194, 0x7f040195, 0x7f04019a, 0x7f04019b };
    /**
     * Each index must equal its element's position: dividerColor is 0 because 0x7f040194 comes
     * first, and the remaining three follow in the same way.
     */
    public static int SeparatorTextView_dividerColor = 0;
    public static int SeparatorTextView_dividerHeight = 1;
    public static int SeparatorTextView_dividerResId = 2;
    public static int SeparatorTextView_dividerTextPadding = 3;
    /**
     * Single-element array equal to attr.scShape (0x7f0403d7), read at index 0.
     */
    public static int[] ShapeChatImageView = { 0x7f0403d7 };
    public static int ShapeChatImageView_scShape = 0;
    /**
     * Single-element array equal to attr.chatBackgroundColor (0x7f0400b2). The neighbouring
     * attr.chatMessageColor is not in this array; TintedTextView reads it through its own array
     * and index.
     */
    public static int[] TintedChatBubble = { 0x7f0400b2 };
    public static int TintedChatBubble_chatBackgroundColor = 0;
    /**
     * The array comes from R rather than being built here, while its index below is a literal.
     */
    public static int[] TintedImageView = R.styleable.TintedImageView;
    /**
     * The index is the literal 0 rather than R's own constant. It therefore names the first
     * element of whatever array R supplies, which is tintEnabled only while that attribute is
     * first in R's TintedImageView array.
     */
    public static int TintedImageView_tintEnabled = 0;
    /**
     * Again the array is R's, paired with a literal index on the next line.
     */
    public static int[] TintedTextView = R.styleable.TintedTextView;
    /**
     * The literal 0 selects the first slot of R's TintedTextView array. It reads chatMessageColor
     * only while that attribute holds the first position in R's array.
     */
    public static int TintedTextView_chatMessageColor = 0;
  }

  /**
   * A single XML resource ID. Such resources are read through Resources.getXml, which returns an
   * XmlResourceParser, or are handed by ID to platform components that parse them.
   */
  public static final class xml {
    private xml() {}

    /**
     * The only entry in this holder, at 0x7f150006, and the only field in the class under the
     * 0x7f15 prefix.
     */
    public static int pager_provider_paths = 0x7f150006;
  }
}
