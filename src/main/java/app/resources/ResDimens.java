/*
 * Holds a flat table of named int constants, one per dimension entry, so other code can refer to a
 * name instead of writing the number. Most fields get their value in their own declaration, which
 * makes them compile-time constants that are copied into each class that reads them. Twelve are
 * declared blank and set only in the static initializer at the end, so callers read those from
 * this class at run time, after it has been initialized. Taken in declaration order the values
 * always increase, and each blank field's value fills the gap its position leaves between its
 * inline neighbours.
 */
package app.resources;

/**
 * Declared final and holding only static members, so no subclass can extend or shadow the table
 * and every value is reached through the class name.
 */
public final class ResDimens {
  /**
   * Set inline, so this is a constant expression: a caller that reads it gets the number built
   * into its own code at compile time, and changing it here has no effect on that caller until the
   * caller is recompiled too.
   */
  public static final int abc_action_bar_content_inset_material = 2131165188;

  public static final int abc_action_bar_content_inset_with_nav = 2131165189;

  public static final int abc_action_bar_default_height_material = 2131165190;

  public static final int abc_action_bar_default_padding_end_material = 2131165191;

  public static final int abc_action_bar_default_padding_start_material = 2131165192;

  public static final int abc_action_bar_elevation_material = 2131165193;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165195;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165196;

  /**
   * Blank final with no value here; the static block sets it to 2131165197, the number between
   * 2131165196 above and 2131165199 below. Because it is not a constant expression, it cannot be
   * used as a switch case label or an annotation value.
   */
  public static final int abc_action_bar_stacked_max_height;

  public static final int abc_action_bar_stacked_tab_max_width;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;

  public static final int abc_action_button_min_height_material = 2131165201;

  public static final int abc_action_button_min_width_material = 2131165202;

  public static final int abc_action_button_min_width_overflow_material = 2131165203;

  public static final int abc_alert_dialog_button_bar_height = 2131165204;

  public static final int abc_alert_dialog_button_dimen = 2131165205;

  public static final int abc_button_inset_horizontal_material = 2131165206;

  public static final int abc_button_inset_vertical_material = 2131165207;

  public static final int abc_button_padding_horizontal_material = 2131165208;

  public static final int abc_button_padding_vertical_material = 2131165209;

  /**
   * Also left blank and filled in the static block; its 2131165210 sits between 2131165209 and
   * 2131165212, and abc_config_prefDialogWidth takes the remaining 2131165211.
   */
  public static final int abc_cascading_menus_min_smallest_width;

  public static final int abc_config_prefDialogWidth;

  public static final int abc_control_corner_material = 2131165212;

  public static final int abc_control_inset_material = 2131165213;

  public static final int abc_control_padding_material = 2131165214;

  public static final int abc_dialog_corner_radius_material = 2131165215;

  public static final int abc_dialog_fixed_height_major = 2131165216;

  public static final int abc_dialog_fixed_height_minor = 2131165217;

  public static final int abc_dialog_fixed_width_major = 2131165218;

  public static final int abc_dialog_fixed_width_minor = 2131165219;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;

  public static final int abc_dialog_list_padding_top_no_title = 2131165221;

  public static final int abc_dialog_min_width_major = 2131165222;

  public static final int abc_dialog_min_width_minor = 2131165223;

  public static final int abc_dialog_padding_material = 2131165224;

  public static final int abc_dialog_padding_top_material = 2131165225;

  public static final int abc_dialog_title_divider_material = 2131165226;

  public static final int abc_disabled_alpha_material_dark = 2131165227;

  public static final int abc_disabled_alpha_material_light = 2131165228;

  /**
   * One of two blank dropdown entries, set to 2131165229 and 2131165230 in the static block;
   * reading either one first runs class initialization if it has not already run.
   */
  public static final int abc_dropdownitem_icon_width;

  public static final int abc_dropdownitem_text_padding_left;

  public static final int abc_dropdownitem_text_padding_right = 2131165231;

  public static final int abc_edit_text_inset_bottom_material = 2131165232;

  public static final int abc_edit_text_inset_horizontal_material = 2131165233;

  public static final int abc_edit_text_inset_top_material = 2131165234;

  public static final int abc_floating_window_z = 2131165235;

  public static final int abc_list_item_height_large_material = 2131165236;

  public static final int abc_list_item_height_material = 2131165237;

  public static final int abc_list_item_height_small_material = 2131165238;

  public static final int abc_list_item_padding_horizontal_material = 2131165239;

  public static final int abc_panel_menu_list_width = 2131165240;

  public static final int abc_progress_bar_height_material = 2131165241;

  /**
   * The search view pair follows the same pattern, taking 2131165242 and 2131165243 from the
   * static block to fill the gap between 2131165241 and 2131165244.
   */
  public static final int abc_search_view_preferred_height;

  public static final int abc_search_view_preferred_width;

  public static final int abc_seekbar_track_background_height_material = 2131165244;

  public static final int abc_seekbar_track_progress_height_material = 2131165245;

  public static final int abc_select_dialog_padding_start_material = 2131165246;

  public static final int abc_switch_padding = 2131165247;

  public static final int abc_text_size_body_1_material = 2131165248;

  public static final int abc_text_size_body_2_material = 2131165249;

  public static final int abc_text_size_button_material = 2131165250;

  public static final int abc_text_size_caption_material = 2131165251;

  public static final int abc_text_size_display_1_material = 2131165252;

  public static final int abc_text_size_display_2_material = 2131165253;

  public static final int abc_text_size_display_3_material = 2131165254;

  public static final int abc_text_size_display_4_material = 2131165255;

  public static final int abc_text_size_headline_material = 2131165256;

  public static final int abc_text_size_large_material = 2131165257;

  public static final int abc_text_size_medium_material = 2131165258;

  public static final int abc_text_size_menu_header_material = 2131165259;

  public static final int abc_text_size_menu_material = 2131165260;

  public static final int abc_text_size_small_material = 2131165261;

  public static final int abc_text_size_subhead_material = 2131165262;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165263;

  public static final int abc_text_size_title_material = 2131165264;

  public static final int abc_text_size_title_material_toolbar = 2131165265;

  /**
   * The values jump here from 2131165265 to 2131165282, so they are not contiguous across the
   * class; look each one up by name rather than adding an offset to a neighbour.
   */
  public static final int compat_button_inset_horizontal_material = 2131165282;

  public static final int compat_button_inset_vertical_material = 2131165283;

  public static final int compat_button_padding_horizontal_material = 2131165284;

  public static final int compat_button_padding_vertical_material = 2131165285;

  public static final int compat_control_corner_material = 2131165286;

  public static final int compat_notification_large_icon_max_height = 2131165287;

  public static final int compat_notification_large_icon_max_width = 2131165288;

  /**
   * Another jump, from 2131165288 to 2131165336; within the alpha group, 2131165338 to 2131165342
   * are also not used by any field here.
   */
  public static final int disabled_alpha_material_dark = 2131165336;

  public static final int disabled_alpha_material_light = 2131165337;

  public static final int highlight_alpha_material_colored = 2131165343;

  public static final int highlight_alpha_material_dark = 2131165344;

  public static final int highlight_alpha_material_light = 2131165345;

  public static final int hint_alpha_material_dark = 2131165346;

  public static final int hint_alpha_material_light = 2131165347;

  public static final int hint_pressed_alpha_material_dark = 2131165348;

  public static final int hint_pressed_alpha_material_light = 2131165349;

  /**
   * The notification values start at 2131165533 and run without a break to 2131165547.
   */
  public static final int notification_action_icon_size = 2131165533;

  public static final int notification_action_text_size = 2131165534;

  public static final int notification_big_circle_margin = 2131165535;

  public static final int notification_content_margin_start = 2131165536;

  public static final int notification_large_icon_height = 2131165537;

  public static final int notification_large_icon_width = 2131165538;

  public static final int notification_main_column_padding_top = 2131165539;

  public static final int notification_media_narrow_margin = 2131165540;

  public static final int notification_right_icon_size = 2131165541;

  public static final int notification_right_side_padding_top = 2131165542;

  public static final int notification_small_icon_background_padding = 2131165543;

  public static final int notification_small_icon_size_as_large = 2131165544;

  public static final int notification_subtext_size = 2131165545;

  public static final int notification_top_pad = 2131165546;

  public static final int notification_top_pad_large_text = 2131165547;

  /**
   * The tooltip entries mix both styles: 2131165561 to 2131165563 and 2131165566 are inline, while
   * the four others are blank and set in the static block.
   */
  public static final int tooltip_corner_radius = 2131165561;

  public static final int tooltip_horizontal_padding = 2131165562;

  public static final int tooltip_margin = 2131165563;

  public static final int tooltip_precise_anchor_extra_offset;

  public static final int tooltip_precise_anchor_threshold;

  public static final int tooltip_vertical_padding = 2131165566;

  /**
   * The last two fields are both blank and take the two highest values in the class, 2131165567
   * and 2131165568.
   */
  public static final int tooltip_y_offset_non_touch;

  public static final int tooltip_y_offset_touch;

  static {
    // Runs once, when the class is first initialized and before any blank field here can be read.
    // Each of the twelve blank finals must be assigned exactly once in this block, or the class
    // will not compile; no assignment reads another field, so their order carries no meaning.
    abc_action_bar_stacked_max_height = 2131165197;
    abc_action_bar_stacked_tab_max_width = 2131165198;
    abc_cascading_menus_min_smallest_width = 2131165210;
    abc_config_prefDialogWidth = 2131165211;
    abc_dropdownitem_icon_width = 2131165229;
    abc_dropdownitem_text_padding_left = 2131165230;
    abc_search_view_preferred_height = 2131165242;
    abc_search_view_preferred_width = 2131165243;
    tooltip_precise_anchor_extra_offset = 2131165564;
    tooltip_precise_anchor_threshold = 2131165565;
    tooltip_y_offset_non_touch = 2131165567;
    tooltip_y_offset_touch = 2131165568;
  }
}
