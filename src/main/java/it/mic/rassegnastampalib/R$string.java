package it.mic.rassegnastampalib;

/**
 * Holds one int ID for each string resource, under the same name the resource has. Every field is
 * a static final int set to a literal, so it is a compile-time constant. Java copies the value
 * into every class that reads it, and the field can serve as a case label in a switch. Editing a
 * number here leaves callers that are already compiled on the old value.
 */
public final class R$string {
    /**
     * Values follow the Android resource ID layout 0xPPTTEEEE: package byte, type byte, then a
     * 16-bit entry index. 2131820544 is 0x7F110000, so its package is 0x7F, its type is 0x11 and
     * its entry index is 0. Every field in this class shares the 0x7F11 prefix, so only the low 16
     * bits tell them apart.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int abilita = 2131820571;
    public static final int annulla = 2131820572;
    public static final int appbar_scrolling_view_behavior = 2131820573;
    public static final int bottom_sheet_behavior = 2131820574;
    public static final int bottomsheet_action_expand_halfway = 2131820575;
    public static final int btn_aggiorna = 2131820576;
    public static final int btn_audio = 2131820577;
    public static final int btn_audio_titoli = 2131820578;
    public static final int btn_condividi = 2131820579;
    public static final int btn_da_leggere = 2131820580;
    public static final int btn_impostazoni = 2131820581;
    public static final int btn_ricerca = 2131820582;
    public static final int btn_salva = 2131820583;
    public static final int btn_testo_mostra_browser = 2131820584;
    public static final int btn_vaia = 2131820585;
    public static final int character_counter_content_description = 2131820586;
    public static final int character_counter_overflowed_content_description = 2131820587;
    public static final int character_counter_pattern = 2131820588;
    public static final int chip_text = 2131820589;
    public static final int clear_text_end_icon_content_description = 2131820590;
    /**
     * The values jump here from 2131820590 to 2131820592. They jump again further down, at
     * 2131820633, at 2131820643 to 2131820648, and at 2131820730. Because of these gaps, no ID can
     * be worked out by adding an offset to a neighbouring field. Always read the field by name.
     */
    public static final int common_google_play_services_enable_button = 2131820592;
    public static final int common_google_play_services_enable_text = 2131820593;
    public static final int common_google_play_services_enable_title = 2131820594;
    public static final int common_google_play_services_install_button = 2131820595;
    public static final int common_google_play_services_install_text = 2131820596;
    public static final int common_google_play_services_install_title = 2131820597;
    public static final int common_google_play_services_notification_channel_name = 2131820598;
    public static final int common_google_play_services_notification_ticker = 2131820599;
    public static final int common_google_play_services_unknown_issue = 2131820600;
    public static final int common_google_play_services_unsupported_text = 2131820601;
    public static final int common_google_play_services_update_button = 2131820602;
    public static final int common_google_play_services_update_text = 2131820603;
    public static final int common_google_play_services_update_title = 2131820604;
    public static final int common_google_play_services_updating_text = 2131820605;
    public static final int common_google_play_services_wear_update_text = 2131820606;
    public static final int common_open_on_phone = 2131820607;
    public static final int common_signin_button_text = 2131820608;
    public static final int common_signin_button_text_long = 2131820609;
    public static final int consenso_dati = 2131820610;
    public static final int consenso_dati_titolo = 2131820611;
    public static final int consenso_dati_url_dettagli = 2131820612;
    public static final int consenso_errore_browser = 2131820613;
    public static final int copy = 2131820614;
    public static final int copyright = 2131820615;
    public static final int custom_codice_banner_titoli = 2131820616;
    public static final int custom_colore_html_titolo = 2131820617;
    public static final int custom_colori_html = 2131820618;
    public static final int custom_file_adblock = 2131820619;
    public static final int custom_file_testate = 2131820620;
    public static final int custom_finestra_principale_sottotitolo = 2131820621;
    public static final int custom_finestra_principale_titolo = 2131820622;
    public static final int custom_id_squadra = 2131820623;
    public static final int custom_info_web_link = 2131820624;
    public static final int custom_info_web_nome = 2131820625;
    public static final int custom_menu_1_parametro_titolo = 2131820626;
    public static final int custom_menu_1_parametro_url = 2131820627;
    public static final int custom_menu_2_parametro_titolo = 2131820628;
    public static final int custom_menu_2_parametro_url = 2131820629;
    public static final int custom_nome_app = 2131820630;
    public static final int custom_path_http_dati = 2131820631;
    public static final int custom_testo_condivisione = 2131820632;
    public static final int dillo_a_un_amico = 2131820634;
    public static final int drawer_close = 2131820635;
    public static final int drawer_open = 2131820636;
    public static final int error_icon_content_description = 2131820637;
    public static final int expand_button_title = 2131820638;
    public static final int exposed_dropdown_menu_content_description = 2131820639;
    public static final int fab_transformation_scrim_behavior = 2131820640;
    public static final int fab_transformation_sheet_behavior = 2131820641;
    public static final int fcm_fallback_notification_channel_label = 2131820642;
    /**
     * 2131820642 is followed here by 2131820649. Code that walks the IDs by counting would land on
     * indices that have no name in this class.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131820649;
    public static final int ic_web = 2131820650;
    public static final int icon_content_description = 2131820651;
    public static final int info_app = 2131820652;
    public static final int item_view_role_description = 2131820653;
    public static final int material_clock_display_divider = 2131820654;
    public static final int material_clock_toggle_content_description = 2131820655;
    public static final int material_hour_selection = 2131820656;
    public static final int material_hour_suffix = 2131820657;
    public static final int material_minute_selection = 2131820658;
    public static final int material_minute_suffix = 2131820659;
    public static final int material_motion_easing_accelerated = 2131820660;
    public static final int material_motion_easing_decelerated = 2131820661;
    public static final int material_motion_easing_emphasized = 2131820662;
    public static final int material_motion_easing_linear = 2131820663;
    public static final int material_motion_easing_standard = 2131820664;
    public static final int material_slider_range_end = 2131820665;
    public static final int material_slider_range_start = 2131820666;
    public static final int material_timepicker_am = 2131820667;
    public static final int material_timepicker_clock_mode_description = 2131820668;
    public static final int material_timepicker_hour = 2131820669;
    public static final int material_timepicker_minute = 2131820670;
    public static final int material_timepicker_pm = 2131820671;
    public static final int material_timepicker_select_time = 2131820672;
    public static final int material_timepicker_text_input_mode_description = 2131820673;
    public static final int menu_impostazioni_testate_title = 2131820674;
    public static final int menu_notifiche_aggiungi = 2131820675;
    public static final int menu_notifiche_rimuovi = 2131820676;
    public static final int msg_notifica_notizie_aggiunta = 2131820677;
    public static final int msg_notifica_notizie_eliminata = 2131820678;
    public static final int mtrl_badge_numberless_content_description = 2131820679;
    public static final int mtrl_chip_close_icon_content_description = 2131820680;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820681;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820682;
    public static final int mtrl_picker_a11y_next_month = 2131820683;
    public static final int mtrl_picker_a11y_prev_month = 2131820684;
    public static final int mtrl_picker_announce_current_selection = 2131820685;
    public static final int mtrl_picker_cancel = 2131820686;
    public static final int mtrl_picker_confirm = 2131820687;
    public static final int mtrl_picker_date_header_selected = 2131820688;
    public static final int mtrl_picker_date_header_title = 2131820689;
    public static final int mtrl_picker_date_header_unselected = 2131820690;
    public static final int mtrl_picker_day_of_week_column_header = 2131820691;
    public static final int mtrl_picker_invalid_format = 2131820692;
    public static final int mtrl_picker_invalid_format_example = 2131820693;
    public static final int mtrl_picker_invalid_format_use = 2131820694;
    public static final int mtrl_picker_invalid_range = 2131820695;
    public static final int mtrl_picker_navigate_to_year_description = 2131820696;
    public static final int mtrl_picker_out_of_range = 2131820697;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820698;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820699;
    public static final int mtrl_picker_range_header_selected = 2131820700;
    public static final int mtrl_picker_range_header_title = 2131820701;
    public static final int mtrl_picker_range_header_unselected = 2131820702;
    public static final int mtrl_picker_save = 2131820703;
    public static final int mtrl_picker_text_input_date_hint = 2131820704;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820705;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820706;
    public static final int mtrl_picker_text_input_day_abbr = 2131820707;
    public static final int mtrl_picker_text_input_month_abbr = 2131820708;
    public static final int mtrl_picker_text_input_year_abbr = 2131820709;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820710;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820711;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820712;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820713;
    public static final int not_set = 2131820714;
    public static final int notifiche_conferma = 2131820715;
    public static final int notifiche_topic = 2131820716;
    public static final int offline_notification_text = 2131820717;
    public static final int offline_notification_title = 2131820718;
    public static final int offline_opt_in_confirm = 2131820719;
    public static final int offline_opt_in_confirmation = 2131820720;
    public static final int offline_opt_in_decline = 2131820721;
    public static final int offline_opt_in_message = 2131820722;
    public static final int offline_opt_in_title = 2131820723;
    public static final int password_toggle_content_description = 2131820724;
    public static final int path_password_eye = 2131820725;
    public static final int path_password_eye_mask_strike_through = 2131820726;
    public static final int path_password_eye_mask_visible = 2131820727;
    public static final int path_password_strike_through = 2131820728;
    public static final int preference_copied = 2131820729;
    public static final int push_canale_altro = 2131820731;
    public static final int push_canale_fine = 2131820732;
    public static final int push_canale_fine_primo_tempo = 2131820733;
    public static final int push_canale_goal = 2131820734;
    public static final int push_canale_inizio = 2131820735;
    public static final int push_canale_inizio_secondo_tempo = 2131820736;
    public static final int push_canale_preferita_goal_fatto = 2131820737;
    public static final int push_canale_preferita_goal_subito = 2131820738;
    public static final int push_msg_autogoal = 2131820739;
    public static final int push_msg_fine_primo_tempo = 2131820740;
    public static final int push_msg_goal = 2131820741;
    public static final int push_msg_inizio_secondo_tempo = 2131820742;
    public static final int push_msg_partita_iniziata = 2131820743;
    public static final int push_msg_partita_rinviata = 2131820744;
    public static final int push_msg_partita_sospesa = 2131820745;
    public static final int push_msg_partita_terminata = 2131820746;
    public static final int push_msg_rigore_fallito = 2131820747;
    public static final int push_msg_rigore_goal = 2131820748;
    public static final int push_msg_var_goal_annullato = 2131820749;
    public static final int ricerca = 2131820750;
    /**
     * These seven names are used as they stand. Their values are consecutive, from 2131820751 to
     * 2131820757, but nothing shown ties their meaning to that order.
     */
    public static final int s1 = 2131820751;
    public static final int s2 = 2131820752;
    public static final int s3 = 2131820753;
    public static final int s4 = 2131820754;
    public static final int s5 = 2131820755;
    public static final int s6 = 2131820756;
    public static final int s7 = 2131820757;
    public static final int search_menu_title = 2131820758;
    public static final int selezionatestata_titolo = 2131820759;
    public static final int status_bar_notification_info_overflow = 2131820760;
    public static final int summary_collapsed_preference_list = 2131820761;
    public static final int v7_preference_off = 2131820762;
    public static final int v7_preference_on = 2131820763;
    public static final int versione = 2131820764;
    /**
     * This is the highest value, 2131820765, which is 0x7F1100DD, entry index 221. The index is 16
     * bits wide, so the 0x7F11 type can hold at most 65536 entries.
     */
    public static final int vota_app = 2131820765;

    /**
     * The private constructor and the final class together mean the class can never be
     * instantiated or subclassed. It exists only to group the constants.
     */
    private R$string() {
    }
}
