/*
 * Holds int identifier constants in a nested id class, one per name, so other code can refer to
 * each value by a field instead of a raw number. The class has no behaviour; its only job is to
 * keep each name bound to one fixed value.
 */
package android.support.f;

public final class j {
    /**
     * Values rise in the same order as the names sort alphabetically, with gaps between them. A
     * new entry needs a unique value, because two names sharing a number could not be told apart
     * by any lookup on that number.
     */
    public static final class id {
        /**
         * Each field is a static final int initialised with a literal, so Java inlines it into the
         * code that reads it. A changed value only reaches those callers after they are
         * recompiled.
         */
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int async = 2131296308;
        public static final int blocking = 2131296312;
        public static final int chronometer = 2131296493;
        public static final int forever = 2131296642;
        public static final int ghost_view = 2131296722;
        public static final int icon = 2131296769;
        public static final int icon_group = 2131296770;
        public static final int info = 2131296825;
        public static final int italic = 2131296827;
        public static final int line1 = 2131297003;
        public static final int line3 = 2131297004;
        public static final int normal = 2131297335;
        public static final int notification_background = 2131297337;
        public static final int notification_main_column = 2131297338;
        public static final int notification_main_column_container = 2131297339;
        public static final int parent_matrix = 2131297362;
        public static final int right_icon = 2131297485;
        public static final int right_side = 2131297486;
        public static final int save_image_matrix = 2131297609;
        public static final int save_non_transition_alpha = 2131297610;
        public static final int save_scale_type = 2131297611;
        public static final int tag_transition_group = 2131297682;
        public static final int tag_unhandled_key_event_manager = 2131297683;
        public static final int tag_unhandled_key_listeners = 2131297684;
        public static final int text = 2131297722;
        public static final int text2 = 2131297723;
        public static final int time = 2131297734;
        public static final int title = 2131297736;
        public static final int transition_current_scene = 2131297751;
        public static final int transition_layout_save = 2131297752;
        public static final int transition_position = 2131297753;
        public static final int transition_scene_layoutid_cache = 2131297754;
        public static final int transition_transform = 2131297755;
    }
}
