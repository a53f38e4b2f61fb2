/*
 * Holds one product parsed by Gson, which matches JSON keys to field names, so names such as
 * regular_price and on_sale must keep those exact spellings. Prices and the average rating stay
 * strings as sent. Absent keys leave object fields null, while primitive fields keep their
 * defaults: a missing id reads as 0 and on_sale as false. stock_quantity, an Integer, can be null.
 */
package app.topvipdriver.android.network.models.asyncDashboard;

import java.util.List;

/** A store product, as the store server sends it. */
public class Value {
    private long id;
    private String name;
    private String price;
    private String regular_price;
    private String sale_price;
    private boolean on_sale;
    private String average_rating;
    private int rating_count;
    private String stock_status;
    private Integer stock_quantity;
    private boolean shipping_required;
    private String description;
    private List<Img> images;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public String getRegular_price() { return regular_price; }
    public String getSale_price() { return sale_price; }
    public boolean getOn_sale() { return on_sale; }
    public String getAverage_rating() { return average_rating; }
    public int getRating_count() { return rating_count; }
    public String getStock_status() { return stock_status; }
    public Integer getStock_quantity() { return stock_quantity; }
    public boolean getShipping_required() { return shipping_required; }
    public String getDescription() { return description; }
    public List<Img> getImages() { return images; }

    public static class Img {
        private String src;

        public String getSrc() { return src; }
    }
}
