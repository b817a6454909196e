/*
 * Holds a flat table of named int identifiers as public static final fields, with no methods and
 * no mutable state, which other code reads by name. Most fields get a literal at their
 * declaration, which makes them compile-time constants that the compiler copies into every class
 * that uses them. The other fields are declared blank and get their value in the static block at
 * the end. Those are read from this class at run time, and reading one first runs that block.
 * Every value shares the high 16 bits 0x7f07, and in declaration order the values strictly
 * increase, so no two fields share a value.
 */
package app.ui.dimens;

/**
 * Declared final so no subclass can extend or shadow the table. Every member is static, so callers
 * write DimenIds.name and never need an instance. The fields are grouped by name prefix and listed
 * in the same order as their values. Keeping that order makes the next free or neighbouring
 * identifier easy to check when an entry is added.
 */
public final class DimenIds
{

	/**
	 * The trailing block comment is the same number written in base 16. The compiler ignores it,
	 * so it has to be kept in step with the literal by hand. As a check, 0x7f070000 is 127 times
	 * 2^24 plus 7 times 2^16, which is 2131165184, and adding the low bits 0x0001 gives 2131165185
	 * as written. This initializer is a constant expression, so a class that reads the field
	 * stores the number itself and keeps the old value until that class is recompiled.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165185 /*0x7f070001 */;
	public static final int abc_action_bar_content_inset_with_nav = 2131165186 /*0x7f070002 */;
	public static final int abc_action_bar_default_height_material = 2131165187 /*0x7f070003 */;
	public static final int abc_action_bar_default_padding_end_material = 2131165188 /*0x7f070004 */;
	public static final int abc_action_bar_default_padding_start_material = 2131165189 /*0x7f070005 */;
	public static final int abc_action_bar_elevation_material = 2131165190 /*0x7f070006 */;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165191 /*0x7f070007 */;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165192 /*0x7f070008 */;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165193 /*0x7f070009 */;
	/**
	 * Each line of the abc_ run raises the low 16 bits by exactly one, from 0x0001 at the top to
	 * 0x004e at the end of the group. Within this group an identifier therefore equals 2131165184
	 * plus its position counted from one. That pattern does not hold across the whole table.
	 */
	public static final int abc_action_bar_stacked_max_height = 2131165194 /*0x7f07000a */;
	public static final int abc_action_bar_stacked_tab_max_width = 2131165195 /*0x7f07000b */;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196 /*0x7f07000c */;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165197 /*0x7f07000d */;
	public static final int abc_action_button_min_height_material = 2131165198 /*0x7f07000e */;
	public static final int abc_action_button_min_width_material = 2131165199 /*0x7f07000f */;
	public static final int abc_action_button_min_width_overflow_material = 2131165200 /*0x7f070010 */;
	public static final int abc_alert_dialog_button_bar_height = 2131165201 /*0x7f070011 */;
	public static final int abc_alert_dialog_button_dimen = 2131165202 /*0x7f070012 */;
	public static final int abc_button_inset_horizontal_material = 2131165203 /*0x7f070013 */;
	public static final int abc_button_inset_vertical_material = 2131165204 /*0x7f070014 */;
	public static final int abc_button_padding_horizontal_material = 2131165205 /*0x7f070015 */;
	public static final int abc_button_padding_vertical_material = 2131165206 /*0x7f070016 */;
	public static final int abc_cascading_menus_min_smallest_width = 2131165207 /*0x7f070017 */;
	public static final int abc_config_prefDialogWidth = 2131165208 /*0x7f070018 */;
	public static final int abc_control_corner_material = 2131165209 /*0x7f070019 */;
	public static final int abc_control_inset_material = 2131165210 /*0x7f07001a */;
	public static final int abc_control_padding_material = 2131165211 /*0x7f07001b */;
	public static final int abc_dialog_corner_radius_material = 2131165212 /*0x7f07001c */;
	public static final int abc_dialog_fixed_height_major = 2131165213 /*0x7f07001d */;
	public static final int abc_dialog_fixed_height_minor = 2131165214 /*0x7f07001e */;
	public static final int abc_dialog_fixed_width_major = 2131165215 /*0x7f07001f */;
	public static final int abc_dialog_fixed_width_minor = 2131165216 /*0x7f070020 */;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217 /*0x7f070021 */;
	public static final int abc_dialog_list_padding_top_no_title = 2131165218 /*0x7f070022 */;
	public static final int abc_dialog_min_width_major = 2131165219 /*0x7f070023 */;
	public static final int abc_dialog_min_width_minor = 2131165220 /*0x7f070024 */;
	public static final int abc_dialog_padding_material = 2131165221 /*0x7f070025 */;
	public static final int abc_dialog_padding_top_material = 2131165222 /*0x7f070026 */;
	public static final int abc_dialog_title_divider_material = 2131165223 /*0x7f070027 */;
	/**
	 * Like every field here, this holds only an int identifier. Whatever quantity the name
	 * suggests is not stored in this class. Callers must resolve the identifier elsewhere to get
	 * the actual value.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131165224 /*0x7f070028 */;
	public static final int abc_disabled_alpha_material_light = 2131165225 /*0x7f070029 */;
	public static final int abc_dropdownitem_icon_width = 2131165226 /*0x7f07002a */;
	public static final int abc_dropdownitem_text_padding_left = 2131165227 /*0x7f07002b */;
	public static final int abc_dropdownitem_text_padding_right = 2131165228 /*0x7f07002c */;
	public static final int abc_edit_text_inset_bottom_material = 2131165229 /*0x7f07002d */;
	public static final int abc_edit_text_inset_horizontal_material = 2131165230 /*0x7f07002e */;
	public static final int abc_edit_text_inset_top_material = 2131165231 /*0x7f07002f */;
	public static final int abc_floating_window_z = 2131165232 /*0x7f070030 */;
	public static final int abc_list_item_height_large_material = 2131165233 /*0x7f070031 */;
	public static final int abc_list_item_height_material = 2131165234 /*0x7f070032 */;
	public static final int abc_list_item_height_small_material = 2131165235 /*0x7f070033 */;
	public static final int abc_list_item_padding_horizontal_material = 2131165236 /*0x7f070034 */;
	public static final int abc_panel_menu_list_width = 2131165237 /*0x7f070035 */;
	public static final int abc_progress_bar_height_material = 2131165238 /*0x7f070036 */;
	public static final int abc_search_view_preferred_height = 2131165239 /*0x7f070037 */;
	public static final int abc_search_view_preferred_width = 2131165240 /*0x7f070038 */;
	public static final int abc_seekbar_track_background_height_material = 2131165241 /*0x7f070039 */;
	public static final int abc_seekbar_track_progress_height_material = 2131165242 /*0x7f07003a */;
	public static final int abc_select_dialog_padding_start_material = 2131165243 /*0x7f07003b */;
	public static final int abc_switch_padding = 2131165244 /*0x7f07003c */;
	public static final int abc_text_size_body_1_material = 2131165245 /*0x7f07003d */;
	public static final int abc_text_size_body_2_material = 2131165246 /*0x7f07003e */;
	public static final int abc_text_size_button_material = 2131165247 /*0x7f07003f */;
	public static final int abc_text_size_caption_material = 2131165248 /*0x7f070040 */;
	public static final int abc_text_size_display_1_material = 2131165249 /*0x7f070041 */;
	public static final int abc_text_size_display_2_material = 2131165250 /*0x7f070042 */;
	public static final int abc_text_size_display_3_material = 2131165251 /*0x7f070043 */;
	public static final int abc_text_size_display_4_material = 2131165252 /*0x7f070044 */;
	public static final int abc_text_size_headline_material = 2131165253 /*0x7f070045 */;
	public static final int abc_text_size_large_material = 2131165254 /*0x7f070046 */;
	public static final int abc_text_size_medium_material = 2131165255 /*0x7f070047 */;
	public static final int abc_text_size_menu_header_material = 2131165256 /*0x7f070048 */;
	public static final int abc_text_size_menu_material = 2131165257 /*0x7f070049 */;
	public static final int abc_text_size_small_material = 2131165258 /*0x7f07004a */;
	public static final int abc_text_size_subhead_material = 2131165259 /*0x7f07004b */;
	public static final int abc_text_size_subtitle_material_toolbar = 2131165260 /*0x7f07004c */;
	public static final int abc_text_size_title_material = 2131165261 /*0x7f07004d */;
	public static final int abc_text_size_title_material_toolbar = 2131165262 /*0x7f07004e */;
	/**
	 * The low bits step from 0x004e on the line above to 0x0050 here, and then to 0x0053 on the
	 * next line, so the values are not contiguous. Code should take each identifier from its own
	 * field rather than derive one by adding an offset to a neighbouring field.
	 */
	public static final int action_bar_size = 2131165264 /*0x7f070050 */;
	public static final int appcompat_dialog_background_inset = 2131165267 /*0x7f070053 */;
	/**
	 * Another step in the sequence: the value on the line above ends in 0x0053 and this one ends
	 * in 0x0061, a distance of 14. Only the increasing order is kept between groups, not a fixed
	 * spacing.
	 */
	public static final int cardview_compat_inset_shadow = 2131165281 /*0x7f070061 */;
	public static final int cardview_default_elevation = 2131165282 /*0x7f070062 */;
	public static final int cardview_default_radius = 2131165283 /*0x7f070063 */;
	public static final int compat_button_inset_horizontal_material = 2131165291 /*0x7f07006b */;
	public static final int compat_button_inset_vertical_material = 2131165292 /*0x7f07006c */;
	public static final int compat_button_padding_horizontal_material = 2131165293 /*0x7f07006d */;
	public static final int compat_button_padding_vertical_material = 2131165294 /*0x7f07006e */;
	public static final int compat_control_corner_material = 2131165295 /*0x7f07006f */;
	public static final int compat_notification_large_icon_max_height = 2131165296 /*0x7f070070 */;
	public static final int compat_notification_large_icon_max_width = 2131165297 /*0x7f070071 */;
	/**
	 * The next declared field is blank. Its value, 0x7f070077, is given in the static block and
	 * still lies above this one (0x7f070075) and below the field after it (0x7f070078). The
	 * ascending order therefore holds even for fields assigned later.
	 */
	public static final int default_dimension = 2131165301 /*0x7f070075 */;
	/**
	 * A blank final: it has no initializer here and gets its value once, in the static block.
	 * Because it is not a compile-time constant, callers read it from this class at run time
	 * instead of storing a copy. A change to it takes effect without recompiling those callers. It
	 * cannot serve as a case label in a switch or as an annotation element value, since both need
	 * a constant expression. Reading it from another class first triggers initialization of this
	 * class.
	 */
	public static final int design_appbar_elevation;
	public static final int design_bottom_navigation_active_item_max_width = 2131165304 /*0x7f070078 */;
	public static final int design_bottom_navigation_active_item_min_width = 2131165305 /*0x7f070079 */;
	public static final int design_bottom_navigation_active_text_size = 2131165306 /*0x7f07007a */;
	public static final int design_bottom_navigation_elevation = 2131165307 /*0x7f07007b */;
	public static final int design_bottom_navigation_height = 2131165308 /*0x7f07007c */;
	public static final int design_bottom_navigation_icon_size = 2131165309 /*0x7f07007d */;
	public static final int design_bottom_navigation_item_max_width = 2131165310 /*0x7f07007e */;
	public static final int design_bottom_navigation_item_min_width = 2131165311 /*0x7f07007f */;
	public static final int design_bottom_navigation_margin = 2131165312 /*0x7f070080 */;
	public static final int design_bottom_navigation_shadow_height = 2131165313 /*0x7f070081 */;
	public static final int design_bottom_navigation_text_size = 2131165314 /*0x7f070082 */;
	public static final int design_bottom_sheet_elevation = 2131165315 /*0x7f070083 */;
	public static final int design_bottom_sheet_modal_elevation = 2131165316 /*0x7f070084 */;
	/**
	 * Blank, and assigned 0x7f070085 in the static block. That value falls between 0x7f070084 on
	 * the line above and 0x7f070086 on the line below. Code that needs a compile-time constant
	 * cannot use this field, although it can use its literal-initialized neighbours.
	 */
	public static final int design_bottom_sheet_peek_height_min;
	public static final int design_fab_border_width = 2131165318 /*0x7f070086 */;
	public static final int design_fab_elevation = 2131165319 /*0x7f070087 */;
	public static final int design_fab_image_size = 2131165320 /*0x7f070088 */;
	/**
	 * This pair is blank, while the other design_fab_ fields are literals. A caller that switches
	 * on these identifiers has to use if/else for the two of them, because they are not constant
	 * expressions. Their static-block values, 0x7f070089 and 0x7f07008a, fill the slots between
	 * 0x88 and 0x8b.
	 */
	public static final int design_fab_size_mini;
	public static final int design_fab_size_normal;
	public static final int design_fab_translation_z_hovered_focused = 2131165323 /*0x7f07008b */;
	public static final int design_fab_translation_z_pressed = 2131165324 /*0x7f07008c */;
	public static final int design_navigation_elevation = 2131165325 /*0x7f07008d */;
	public static final int design_navigation_icon_padding = 2131165326 /*0x7f07008e */;
	/**
	 * Blank. The static block assigns 0x7f07008f, which sits between the literal 0x7f07008e above
	 * and 0x7f070090 below.
	 */
	public static final int design_navigation_icon_size;
	public static final int design_navigation_item_horizontal_padding = 2131165328 /*0x7f070090 */;
	public static final int design_navigation_item_icon_padding = 2131165329 /*0x7f070091 */;
	public static final int design_navigation_max_width = 2131165330 /*0x7f070092 */;
	public static final int design_navigation_padding_bottom = 2131165331 /*0x7f070093 */;
	public static final int design_navigation_separator_vertical_padding = 2131165332 /*0x7f070094 */;
	public static final int design_snackbar_action_inline_max_width = 2131165333 /*0x7f070095 */;
	public static final int design_snackbar_action_text_color_alpha = 2131165334 /*0x7f070096 */;
	public static final int design_snackbar_background_corner_radius = 2131165335 /*0x7f070097 */;
	public static final int design_snackbar_elevation = 2131165336 /*0x7f070098 */;
	public static final int design_snackbar_extra_spacing_horizontal = 2131165337 /*0x7f070099 */;
	public static final int design_snackbar_max_width = 2131165338 /*0x7f07009a */;
	public static final int design_snackbar_min_width = 2131165339 /*0x7f07009b */;
	public static final int design_snackbar_padding_horizontal = 2131165340 /*0x7f07009c */;
	/**
	 * This pair is blank. The static block gives 0x7f07009d and 0x7f07009e, which lie between
	 * 0x7f07009c on the line above and 0x7f07009f on the line below.
	 */
	public static final int design_snackbar_padding_vertical;
	public static final int design_snackbar_padding_vertical_2lines;
	public static final int design_snackbar_text_size = 2131165343 /*0x7f07009f */;
	public static final int design_tab_max_width = 2131165344 /*0x7f0700a0 */;
	/**
	 * Blank, assigned 0x7f0700a1 in the static block, between 0xa0 and 0xa2.
	 */
	public static final int design_tab_scrollable_min_width;
	public static final int design_tab_text_size = 2131165346 /*0x7f0700a2 */;
	/**
	 * These two consecutive blanks get 0x7f0700a3 and 0x7f0700a4 in the static block. With them
	 * the design_ group ends at low bits 0x00a4, and the next group resumes at 0x00a8.
	 */
	public static final int design_tab_text_size_2line;
	public static final int design_textinput_caption_translate_y;
	/**
	 * The low bits rise from 0x00a4, set in the static block for the last design_ field, to 0x00a8
	 * here. This is another spot where neighbouring identifiers differ by more than one.
	 */
	public static final int disabled_alpha_material_dark = 2131165352 /*0x7f0700a8 */;
	public static final int disabled_alpha_material_light = 2131165353 /*0x7f0700a9 */;
	/**
	 * The low bits step from 0x00a9 on the line above to 0x00b3 here, a distance of 10.
	 */
	public static final int fastscroll_default_thickness = 2131165363 /*0x7f0700b3 */;
	public static final int fastscroll_margin = 2131165364 /*0x7f0700b4 */;
	public static final int fastscroll_minimum_range = 2131165365 /*0x7f0700b5 */;
	public static final int highlight_alpha_material_colored = 2131165369 /*0x7f0700b9 */;
	public static final int highlight_alpha_material_dark = 2131165370 /*0x7f0700ba */;
	public static final int highlight_alpha_material_light = 2131165371 /*0x7f0700bb */;
	public static final int hint_alpha_material_dark = 2131165372 /*0x7f0700bc */;
	public static final int hint_alpha_material_light = 2131165373 /*0x7f0700bd */;
	public static final int hint_pressed_alpha_material_dark = 2131165374 /*0x7f0700be */;
	public static final int hint_pressed_alpha_material_light = 2131165375 /*0x7f0700bf */;
	/**
	 * The low bits step from 0x00bf to 0x00c6 here, so this group also starts at a distance from
	 * the one above.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165382 /*0x7f0700c6 */;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131165383 /*0x7f0700c7 */;
	public static final int item_touch_helper_swipe_escape_velocity = 2131165384 /*0x7f0700c8 */;
	/**
	 * The low bits step from 0x00c8 to 0x00d2 here.
	 */
	public static final int material_emphasis_disabled = 2131165394 /*0x7f0700d2 */;
	public static final int material_emphasis_high_type = 2131165395 /*0x7f0700d3 */;
	public static final int material_emphasis_medium = 2131165396 /*0x7f0700d4 */;
	public static final int material_text_view_test_line_height = 2131165397 /*0x7f0700d5 */;
	public static final int material_text_view_test_line_height_override = 2131165398 /*0x7f0700d6 */;
	/**
	 * The low bits step from 0x00d6 to 0x00dd here, where the mtrl_ group begins. That group runs
	 * to 0x017f with each slot filled, counting the blank fields assigned in the static block.
	 */
	public static final int mtrl_alert_dialog_background_inset_bottom = 2131165405 /*0x7f0700dd */;
	public static final int mtrl_alert_dialog_background_inset_end = 2131165406 /*0x7f0700de */;
	public static final int mtrl_alert_dialog_background_inset_start = 2131165407 /*0x7f0700df */;
	public static final int mtrl_alert_dialog_background_inset_top = 2131165408 /*0x7f0700e0 */;
	public static final int mtrl_alert_dialog_picker_background_inset = 2131165409 /*0x7f0700e1 */;
	/**
	 * This starts four blanks in a row, assigned 0x7f0700e2 through 0x7f0700e5 in the static
	 * block. The literal on the next-but-three line, 0x7f0700e6, continues the run, and 0x7f0700e7
	 * goes to the blank that follows it. Blank and literal fields alternate here while the values
	 * stay consecutive, so each new field has to be slotted in by its value.
	 */
	public static final int mtrl_badge_horizontal_edge_offset;
	public static final int mtrl_badge_long_text_horizontal_padding;
	public static final int mtrl_badge_radius;
	public static final int mtrl_badge_text_horizontal_edge_offset;
	public static final int mtrl_badge_text_size = 2131165414 /*0x7f0700e6 */;
	public static final int mtrl_badge_with_text_radius;
	/**
	 * A literal, 0x7f0700e8. The blank field after it receives 0x7f0700e9, which is one higher.
	 */
	public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165416 /*0x7f0700e8 */;
	/**
	 * Blank, assigned 0x7f0700e9 in the static block. It is the only blank field in the
	 * mtrl_bottomappbar_ run.
	 */
	public static final int mtrl_bottomappbar_fab_bottom_margin;
	public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165418 /*0x7f0700ea */;
	public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165419 /*0x7f0700eb */;
	public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165420 /*0x7f0700ec */;
	public static final int mtrl_bottomappbar_height = 2131165421 /*0x7f0700ed */;
	public static final int mtrl_btn_corner_radius = 2131165422 /*0x7f0700ee */;
	public static final int mtrl_btn_dialog_btn_min_width = 2131165423 /*0x7f0700ef */;
	public static final int mtrl_btn_disabled_elevation = 2131165424 /*0x7f0700f0 */;
	public static final int mtrl_btn_disabled_z = 2131165425 /*0x7f0700f1 */;
	public static final int mtrl_btn_elevation = 2131165426 /*0x7f0700f2 */;
	public static final int mtrl_btn_focused_z = 2131165427 /*0x7f0700f3 */;
	public static final int mtrl_btn_hovered_z = 2131165428 /*0x7f0700f4 */;
	public static final int mtrl_btn_icon_btn_padding_left = 2131165429 /*0x7f0700f5 */;
	public static final int mtrl_btn_icon_padding = 2131165430 /*0x7f0700f6 */;
	public static final int mtrl_btn_inset = 2131165431 /*0x7f0700f7 */;
	public static final int mtrl_btn_letter_spacing = 2131165432 /*0x7f0700f8 */;
	public static final int mtrl_btn_padding_bottom = 2131165433 /*0x7f0700f9 */;
	public static final int mtrl_btn_padding_left = 2131165434 /*0x7f0700fa */;
	public static final int mtrl_btn_padding_right = 2131165435 /*0x7f0700fb */;
	public static final int mtrl_btn_padding_top = 2131165436 /*0x7f0700fc */;
	public static final int mtrl_btn_pressed_z = 2131165437 /*0x7f0700fd */;
	public static final int mtrl_btn_stroke_size = 2131165438 /*0x7f0700fe */;
	public static final int mtrl_btn_text_btn_icon_padding = 2131165439 /*0x7f0700ff */;
	public static final int mtrl_btn_text_btn_padding_left = 2131165440 /*0x7f070100 */;
	public static final int mtrl_btn_text_btn_padding_right = 2131165441 /*0x7f070101 */;
	public static final int mtrl_btn_text_size = 2131165442 /*0x7f070102 */;
	public static final int mtrl_btn_z = 2131165443 /*0x7f070103 */;
	public static final int mtrl_calendar_action_height = 2131165444 /*0x7f070104 */;
	public static final int mtrl_calendar_action_padding = 2131165445 /*0x7f070105 */;
	public static final int mtrl_calendar_bottom_padding = 2131165446 /*0x7f070106 */;
	public static final int mtrl_calendar_content_padding = 2131165447 /*0x7f070107 */;
	public static final int mtrl_calendar_day_corner = 2131165448 /*0x7f070108 */;
	/**
	 * Blank, assigned 0x7f070109 in the static block. That value falls between
	 * mtrl_calendar_day_corner at 0x108 and the horizontal padding field at 0x10a. All the other
	 * mtrl_calendar_ fields are compile-time constants.
	 */
	public static final int mtrl_calendar_day_height;
	public static final int mtrl_calendar_day_horizontal_padding = 2131165450 /*0x7f07010a */;
	public static final int mtrl_calendar_day_today_stroke = 2131165451 /*0x7f07010b */;
	public static final int mtrl_calendar_day_vertical_padding = 2131165452 /*0x7f07010c */;
	public static final int mtrl_calendar_day_width = 2131165453 /*0x7f07010d */;
	public static final int mtrl_calendar_days_of_week_height = 2131165454 /*0x7f07010e */;
	public static final int mtrl_calendar_dialog_background_inset = 2131165455 /*0x7f07010f */;
	public static final int mtrl_calendar_header_content_padding = 2131165456 /*0x7f070110 */;
	public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165457 /*0x7f070111 */;
	public static final int mtrl_calendar_header_divider_thickness = 2131165458 /*0x7f070112 */;
	public static final int mtrl_calendar_header_height = 2131165459 /*0x7f070113 */;
	public static final int mtrl_calendar_header_height_fullscreen = 2131165460 /*0x7f070114 */;
	public static final int mtrl_calendar_header_selection_line_height = 2131165461 /*0x7f070115 */;
	public static final int mtrl_calendar_header_text_padding = 2131165462 /*0x7f070116 */;
	public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165463 /*0x7f070117 */;
	public static final int mtrl_calendar_header_toggle_margin_top = 2131165464 /*0x7f070118 */;
	public static final int mtrl_calendar_landscape_header_width = 2131165465 /*0x7f070119 */;
	public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165466 /*0x7f07011a */;
	public static final int mtrl_calendar_month_horizontal_padding = 2131165467 /*0x7f07011b */;
	public static final int mtrl_calendar_month_vertical_padding = 2131165468 /*0x7f07011c */;
	public static final int mtrl_calendar_navigation_bottom_padding = 2131165469 /*0x7f07011d */;
	public static final int mtrl_calendar_navigation_height = 2131165470 /*0x7f07011e */;
	public static final int mtrl_calendar_navigation_top_padding = 2131165471 /*0x7f07011f */;
	public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165472 /*0x7f070120 */;
	public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165473 /*0x7f070121 */;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165474 /*0x7f070122 */;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165475 /*0x7f070123 */;
	public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165476 /*0x7f070124 */;
	public static final int mtrl_calendar_text_input_padding_top = 2131165477 /*0x7f070125 */;
	public static final int mtrl_calendar_title_baseline_to_top = 2131165478 /*0x7f070126 */;
	public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165479 /*0x7f070127 */;
	public static final int mtrl_calendar_year_corner = 2131165480 /*0x7f070128 */;
	public static final int mtrl_calendar_year_height = 2131165481 /*0x7f070129 */;
	public static final int mtrl_calendar_year_horizontal_padding = 2131165482 /*0x7f07012a */;
	public static final int mtrl_calendar_year_vertical_padding = 2131165483 /*0x7f07012b */;
	public static final int mtrl_calendar_year_width = 2131165484 /*0x7f07012c */;
	public static final int mtrl_card_checked_icon_margin = 2131165485 /*0x7f07012d */;
	public static final int mtrl_card_checked_icon_size = 2131165486 /*0x7f07012e */;
	public static final int mtrl_card_corner_radius = 2131165487 /*0x7f07012f */;
	public static final int mtrl_card_dragged_z = 2131165488 /*0x7f070130 */;
	public static final int mtrl_card_elevation = 2131165489 /*0x7f070131 */;
	public static final int mtrl_card_spacing = 2131165490 /*0x7f070132 */;
	public static final int mtrl_chip_pressed_translation_z = 2131165491 /*0x7f070133 */;
	public static final int mtrl_chip_text_size = 2131165492 /*0x7f070134 */;
	/**
	 * These two blanks get 0x7f070135 and 0x7f070136 in the static block. The literal popup
	 * vertical offset then takes 0x137, and the blank vertical padding takes 0x138.
	 */
	public static final int mtrl_edittext_rectangle_top_offset;
	public static final int mtrl_exposed_dropdown_menu_popup_elevation;
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165495 /*0x7f070137 */;
	/**
	 * Blank, assigned 0x7f070138 in the static block, between the literal 0x137 above and 0x139
	 * below.
	 */
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
	public static final int mtrl_extended_fab_bottom_padding = 2131165497 /*0x7f070139 */;
	public static final int mtrl_extended_fab_corner_radius = 2131165498 /*0x7f07013a */;
	public static final int mtrl_extended_fab_disabled_elevation = 2131165499 /*0x7f07013b */;
	public static final int mtrl_extended_fab_disabled_translation_z = 2131165500 /*0x7f07013c */;
	public static final int mtrl_extended_fab_elevation = 2131165501 /*0x7f07013d */;
	public static final int mtrl_extended_fab_end_padding = 2131165502 /*0x7f07013e */;
	public static final int mtrl_extended_fab_end_padding_icon = 2131165503 /*0x7f07013f */;
	public static final int mtrl_extended_fab_icon_size = 2131165504 /*0x7f070140 */;
	public static final int mtrl_extended_fab_icon_text_spacing = 2131165505 /*0x7f070141 */;
	public static final int mtrl_extended_fab_min_height = 2131165506 /*0x7f070142 */;
	public static final int mtrl_extended_fab_min_width = 2131165507 /*0x7f070143 */;
	public static final int mtrl_extended_fab_start_padding = 2131165508 /*0x7f070144 */;
	public static final int mtrl_extended_fab_start_padding_icon = 2131165509 /*0x7f070145 */;
	public static final int mtrl_extended_fab_top_padding = 2131165510 /*0x7f070146 */;
	public static final int mtrl_extended_fab_translation_z_base = 2131165511 /*0x7f070147 */;
	public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165512 /*0x7f070148 */;
	public static final int mtrl_extended_fab_translation_z_pressed = 2131165513 /*0x7f070149 */;
	public static final int mtrl_fab_elevation = 2131165514 /*0x7f07014a */;
	/**
	 * Blank, assigned 0x7f07014b in the static block. It sits between mtrl_fab_elevation at 0x14a
	 * and the translation field at 0x14c.
	 */
	public static final int mtrl_fab_min_touch_target;
	public static final int mtrl_fab_translation_z_hovered_focused = 2131165516 /*0x7f07014c */;
	public static final int mtrl_fab_translation_z_pressed = 2131165517 /*0x7f07014d */;
	public static final int mtrl_high_ripple_default_alpha = 2131165518 /*0x7f07014e */;
	public static final int mtrl_high_ripple_focused_alpha = 2131165519 /*0x7f07014f */;
	public static final int mtrl_high_ripple_hovered_alpha = 2131165520 /*0x7f070150 */;
	public static final int mtrl_high_ripple_pressed_alpha = 2131165521 /*0x7f070151 */;
	public static final int mtrl_large_touch_target = 2131165522 /*0x7f070152 */;
	public static final int mtrl_low_ripple_default_alpha = 2131165523 /*0x7f070153 */;
	public static final int mtrl_low_ripple_focused_alpha = 2131165524 /*0x7f070154 */;
	public static final int mtrl_low_ripple_hovered_alpha = 2131165525 /*0x7f070155 */;
	public static final int mtrl_low_ripple_pressed_alpha = 2131165526 /*0x7f070156 */;
	/**
	 * Blank, assigned 0x7f070157 in the static block, one above the last low-ripple alpha field at
	 * 0x156.
	 */
	public static final int mtrl_min_touch_target_size;
	public static final int mtrl_navigation_elevation = 2131165528 /*0x7f070158 */;
	public static final int mtrl_navigation_item_horizontal_padding = 2131165529 /*0x7f070159 */;
	public static final int mtrl_navigation_item_icon_padding = 2131165530 /*0x7f07015a */;
	public static final int mtrl_navigation_item_icon_size = 2131165531 /*0x7f07015b */;
	public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165532 /*0x7f07015c */;
	public static final int mtrl_navigation_item_shape_vertical_margin = 2131165533 /*0x7f07015d */;
	public static final int mtrl_shape_corner_size_large_component = 2131165534 /*0x7f07015e */;
	public static final int mtrl_shape_corner_size_medium_component = 2131165535 /*0x7f07015f */;
	/**
	 * Blank, assigned 0x7f070160 in the static block, following the medium-component field at
	 * 0x15f.
	 */
	public static final int mtrl_shape_corner_size_small_component;
	public static final int mtrl_slider_halo_radius = 2131165537 /*0x7f070161 */;
	public static final int mtrl_slider_label_padding = 2131165538 /*0x7f070162 */;
	public static final int mtrl_slider_label_radius = 2131165539 /*0x7f070163 */;
	public static final int mtrl_slider_label_square_side = 2131165540 /*0x7f070164 */;
	public static final int mtrl_slider_thumb_elevation = 2131165541 /*0x7f070165 */;
	public static final int mtrl_slider_thumb_radius = 2131165542 /*0x7f070166 */;
	public static final int mtrl_slider_track_height = 2131165543 /*0x7f070167 */;
	public static final int mtrl_slider_track_side_padding = 2131165544 /*0x7f070168 */;
	public static final int mtrl_slider_track_top = 2131165545 /*0x7f070169 */;
	public static final int mtrl_slider_widget_height = 2131165546 /*0x7f07016a */;
	public static final int mtrl_snackbar_action_text_color_alpha = 2131165547 /*0x7f07016b */;
	/**
	 * Blank, assigned 0x7f07016c in the static block, between 0x16b and 0x16d.
	 */
	public static final int mtrl_snackbar_background_corner_radius;
	public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165549 /*0x7f07016d */;
	public static final int mtrl_snackbar_margin = 2131165550 /*0x7f07016e */;
	public static final int mtrl_switch_thumb_elevation = 2131165551 /*0x7f07016f */;
	public static final int mtrl_textinput_box_corner_radius_medium = 2131165552 /*0x7f070170 */;
	public static final int mtrl_textinput_box_corner_radius_small = 2131165553 /*0x7f070171 */;
	/**
	 * This starts four blanks in a row, assigned 0x7f070172 through 0x7f070175 in the static
	 * block. They are the last blank fields in the table, so the static block ends with them.
	 */
	public static final int mtrl_textinput_box_label_cutout_padding;
	public static final int mtrl_textinput_box_stroke_width_default;
	public static final int mtrl_textinput_box_stroke_width_focused;
	public static final int mtrl_textinput_counter_margin_start;
	public static final int mtrl_textinput_end_icon_margin_start = 2131165558 /*0x7f070176 */;
	public static final int mtrl_textinput_outline_box_expanded_padding = 2131165559 /*0x7f070177 */;
	public static final int mtrl_textinput_start_icon_margin_end = 2131165560 /*0x7f070178 */;
	public static final int mtrl_toolbar_default_height = 2131165561 /*0x7f070179 */;
	public static final int mtrl_tooltip_arrowSize = 2131165562 /*0x7f07017a */;
	public static final int mtrl_tooltip_cornerSize = 2131165563 /*0x7f07017b */;
	public static final int mtrl_tooltip_minHeight = 2131165564 /*0x7f07017c */;
	public static final int mtrl_tooltip_minWidth = 2131165565 /*0x7f07017d */;
	public static final int mtrl_tooltip_padding = 2131165566 /*0x7f07017e */;
	public static final int mtrl_transition_shared_axis_slide_distance = 2131165567 /*0x7f07017f */;
	/**
	 * The notification_ group continues directly from 0x7f07017f on the line above with
	 * 0x7f070180, so there is no step here, unlike at most group boundaries.
	 */
	public static final int notification_action_icon_size = 2131165568 /*0x7f070180 */;
	public static final int notification_action_text_size = 2131165569 /*0x7f070181 */;
	public static final int notification_big_circle_margin = 2131165570 /*0x7f070182 */;
	public static final int notification_content_margin_start = 2131165571 /*0x7f070183 */;
	public static final int notification_large_icon_height = 2131165572 /*0x7f070184 */;
	public static final int notification_large_icon_width = 2131165573 /*0x7f070185 */;
	public static final int notification_main_column_padding_top = 2131165574 /*0x7f070186 */;
	public static final int notification_media_narrow_margin = 2131165575 /*0x7f070187 */;
	public static final int notification_right_icon_size = 2131165576 /*0x7f070188 */;
	public static final int notification_right_side_padding_top = 2131165577 /*0x7f070189 */;
	public static final int notification_small_icon_background_padding = 2131165578 /*0x7f07018a */;
	public static final int notification_small_icon_size_as_large = 2131165579 /*0x7f07018b */;
	public static final int notification_subtext_size = 2131165580 /*0x7f07018c */;
	public static final int notification_top_pad = 2131165581 /*0x7f07018d */;
	public static final int notification_top_pad_large_text = 2131165582 /*0x7f07018e */;
	/**
	 * The low bits jump from 0x018e to 0x01a5, a distance of 23, which is the widest step between
	 * neighbouring fields in this table.
	 */
	public static final int test_mtrl_calendar_day_cornerSize = 2131165605 /*0x7f0701a5 */;
	/**
	 * The low bits step from 0x01a5 to 0x01a9 here, where the last group starts.
	 */
	public static final int tooltip_corner_radius = 2131165609 /*0x7f0701a9 */;
	public static final int tooltip_horizontal_padding = 2131165610 /*0x7f0701aa */;
	public static final int tooltip_margin = 2131165611 /*0x7f0701ab */;
	public static final int tooltip_precise_anchor_extra_offset = 2131165612 /*0x7f0701ac */;
	public static final int tooltip_precise_anchor_threshold = 2131165613 /*0x7f0701ad */;
	public static final int tooltip_vertical_padding = 2131165614 /*0x7f0701ae */;
	public static final int tooltip_y_offset_non_touch = 2131165615 /*0x7f0701af */;
	/**
	 * This is the largest value in the table: 0x01b0 is 432, and 2131165184 plus 432 gives
	 * 2131165616, as written.
	 */
	public static final int tooltip_y_offset_touch = 2131165616 /*0x7f0701b0 */;

	/**
	 * Runs once, when the class is initialized. That happens before any other class can observe
	 * one of the blank fields, so no reader sees their default of 0. Java's definite-assignment
	 * rules require every blank static final to be assigned exactly once by the end of this block.
	 * Leaving one out, or assigning one twice, is a compile error, so adding or removing a blank
	 * field means editing this block as well.
	 */
	static
	{
		// 0x77 is 119, and 2131165184 plus 119 gives 2131165303. The assignments follow the same
		// order as the declarations above. No assignment reads another field, so reordering them
		// would not change any value.
		design_appbar_elevation = 2131165303 /*0x7f070077 */;
		design_bottom_sheet_peek_height_min = 2131165317 /*0x7f070085 */;
		design_fab_size_mini = 2131165321 /*0x7f070089 */;
		design_fab_size_normal = 2131165322 /*0x7f07008a */;
		design_navigation_icon_size = 2131165327 /*0x7f07008f */;
		design_snackbar_padding_vertical = 2131165341 /*0x7f07009d */;
		design_snackbar_padding_vertical_2lines = 2131165342 /*0x7f07009e */;
		design_tab_scrollable_min_width = 2131165345 /*0x7f0700a1 */;
		design_tab_text_size_2line = 2131165347 /*0x7f0700a3 */;
		design_textinput_caption_translate_y = 2131165348 /*0x7f0700a4 */;
		// The four badge assignments take consecutive values 0x7f0700e2 to 0x7f0700e5. The next
		// badge assignment skips 0x7f0700e6 because the literal-initialized mtrl_badge_text_size
		// holds it.
		mtrl_badge_horizontal_edge_offset = 2131165410 /*0x7f0700e2 */;
		mtrl_badge_long_text_horizontal_padding = 2131165411 /*0x7f0700e3 */;
		mtrl_badge_radius = 2131165412 /*0x7f0700e4 */;
		mtrl_badge_text_horizontal_edge_offset = 2131165413 /*0x7f0700e5 */;
		mtrl_badge_with_text_radius = 2131165415 /*0x7f0700e7 */;
		mtrl_bottomappbar_fab_bottom_margin = 2131165417 /*0x7f0700e9 */;
		// 0x109 is 265, so this value is 2131165184 plus 265, which is 2131165449.
		mtrl_calendar_day_height = 2131165449 /*0x7f070109 */;
		mtrl_edittext_rectangle_top_offset = 2131165493 /*0x7f070135 */;
		mtrl_exposed_dropdown_menu_popup_elevation = 2131165494 /*0x7f070136 */;
		mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165496 /*0x7f070138 */;
		mtrl_fab_min_touch_target = 2131165515 /*0x7f07014b */;
		mtrl_min_touch_target_size = 2131165527 /*0x7f070157 */;
		// 0x160 is 352, giving 2131165184 plus 352, which is 2131165536.
		mtrl_shape_corner_size_small_component = 2131165536 /*0x7f070160 */;
		mtrl_snackbar_background_corner_radius = 2131165548 /*0x7f07016c */;
		mtrl_textinput_box_label_cutout_padding = 2131165554 /*0x7f070172 */;
		mtrl_textinput_box_stroke_width_default = 2131165555 /*0x7f070173 */;
		mtrl_textinput_box_stroke_width_focused = 2131165556 /*0x7f070174 */;
		// This is the last blank field to be assigned. Its value, 0x7f070175, is one below
		// mtrl_textinput_end_icon_margin_start at 0x7f070176, so the blank and literal fields
		// together keep the table strictly increasing.
		mtrl_textinput_counter_margin_start = 2131165557 /*0x7f070175 */;
	}
}
