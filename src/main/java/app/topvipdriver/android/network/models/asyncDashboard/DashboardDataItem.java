/*
 * Gson fills these private fields by name from the dashboard JSON, so each field name must match
 * its key, such as section_button_color; the getters only read them. A key missing from the reply
 * leaves its field null.
 */
package app.topvipdriver.android.network.models.asyncDashboard;

import app.topvipdriver.android.network.models.defaultData.ButtonColorObject;
import java.util.List;

/** One block of the store's dashboard: its title, look and products. */
public class DashboardDataItem {
    private String title;
    private String layout;
    private Style style;
    private List<Value> value;

    public String getTitle() { return title; }
    public String getLayout() { return layout; }
    public Style getStyle() { return style; }
    public List<Value> getValue() { return value; }

    public static class Style {
        private ButtonColorObject section_button_color_object;
        private String section_button_color;

        public ButtonColorObject getSection_button_color_object() { return section_button_color_object; }
        public String getSection_button_color() { return section_button_color; }
    }
}
