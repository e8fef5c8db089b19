/*
 * Groups named int constants into four nested holders, color, id, integer and layout, with no
 * methods or instances of their own. Most fields get their value in their declaration. In every
 * holder some fields are instead blank finals assigned in a static initializer, which changes how
 * other classes see them.
 */
package android.support.c;

/**
 * Final, with only static nested classes, so it acts as a namespace whose holders are reached as
 * a.color, a.id, a.integer and a.layout.
 */
public final class a
{
    public static final class color
    {
        /**
         * Initialized in its declaration, so under Java rules this is a compile-time constant:
         * classes that read it embed the literal value and must be rebuilt if it changes, and it
         * may be used as a switch case label.
         */
        public static final int notification_icon_bg_color = 2131034203;
        public static final int notification_action_color_filter = 2131034202;
        public static final int secondary_text_default_material_dark = 2131034221;
        public static final int ripple_material_light = 2131034220;
        public static final int primary_text_default_material_dark = 2131034215;
        public static final int secondary_text_default_material_light = 2131034222;
        /**
         * Blank final set only in the static block below, so it is not a compile-time constant: it
         * is read when a.color is initialized, a changed value reaches users without rebuilding
         * them, and it cannot serve as a switch case label.
         */
        public static final int notification_material_background_media_default_color;

        static {
            // A static blank final must be assigned exactly once before class initialization ends,
            // so removing or repeating this assignment stops the class from compiling.
            notification_material_background_media_default_color = 2131034204;
        }
    }

    /**
     * Five fields here, end_padder, cancel_action, action0, status_bar_latest_event_content and
     * media_actions, are blank finals given their values in the static block further down.
     */
    public static final class id
    {
        public static final int chronometer = 2131230803;
        public static final int icon = 2131230850;
        public static final int line1 = 2131230883;
        public static final int title = 2131231016;
        public static final int blocking = 2131230770;
        public static final int italic = 2131230879;
        public static final int line3 = 2131230884;
        public static final int right_icon = 2131230958;
        public static final int notification_main_column_container = 2131230929;
        public static final int action_text = 2131230746;
        public static final int notification_main_column = 2131230928;
        public static final int end_padder;
        public static final int forever = 2131230836;
        public static final int normal = 2131230926;
        public static final int action_container = 2131230737;
        public static final int cancel_action;
        public static final int time = 2131231015;
        public static final int async = 2131230764;
        public static final int action_image = 2131230740;
        public static final int icon_group = 2131230851;
        public static final int text = 2131231006;
        public static final int actions = 2131230747;
        public static final int info = 2131230872;
        public static final int text2 = 2131231008;
        public static final int right_side = 2131230959;
        public static final int action0;
        public static final int action_divider = 2131230739;
        public static final int status_bar_latest_event_content;
        public static final int notification_background = 2131230927;
        public static final int media_actions;

        static {
            // The order of these statements does not matter, since each sets a different field and
            // none reads another.
            status_bar_latest_event_content = 2131230995;
            action0 = 2131230729;
            cancel_action = 2131230785;
            end_padder = 2131230828;
            media_actions = 2131230894;
        }
    }

    /**
     * One constant declared with its value and one blank final set in the static block.
     */
    public static final class integer
    {
        public static final int cancel_button_image_alpha;
        public static final int status_bar_notification_info_maxnum = 2131296265;

        static {
            cancel_button_image_alpha = 2131296258;
        }
    }

    /**
     * Seven fields here are blank finals filled in by the static block; the remaining ones are
     * constants embedded wherever they are used.
     */
    public static final class layout
    {
        public static final int notification_template_part_chronometer = 2131427382;
        public static final int notification_template_media_custom;
        public static final int notification_template_big_media_narrow;
        public static final int notification_template_lines_media = 2131427379;
        public static final int notification_template_icon_group = 2131427378;
        public static final int notification_media_action;
        public static final int notification_template_big_media;
        public static final int notification_action = 2131427369;
        public static final int notification_template_big_media_narrow_custom;
        public static final int notification_template_big_media_custom;
        public static final int notification_media_cancel_action = 2131427372;
        public static final int notification_template_custom_big = 2131427377;
        public static final int notification_template_part_time = 2131427383;
        public static final int notification_template_media;
        public static final int notification_action_tombstone = 2131427370;

        static {
            // Each assignment pairs with exactly one blank final declared above, so dropping one
            // leaves that field unassigned and the class no longer compiles.
            notification_template_media_custom = 2131427381;
            notification_template_media = 2131427380;
            notification_template_big_media_narrow = 2131427375;
            notification_media_action = 2131427371;
            notification_template_big_media = 2131427373;
            notification_template_big_media_custom = 2131427374;
            notification_template_big_media_narrow_custom = 2131427376;
        }
    }
}
