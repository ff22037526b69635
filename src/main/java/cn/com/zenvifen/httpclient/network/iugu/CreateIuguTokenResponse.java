/*
 * Holds the parsed reply to an Iugu token request: the token id plus a nested card summary with
 * brand, display number, holder name and expiry. The private fields are filled from JSON keys of
 * the same names, so renaming a field breaks its mapping.
 */
package cn.com.zenvifen.httpclient.network.iugu;

public class CreateIuguTokenResponse extends IuguBaseResponse {
    private String id;
    private Extra_infoBean extra_info;

    public String getId() {
        return id;
    }

    public Extra_infoBean getExtra_info() {
        return extra_info;
    }

    /**
     * Month and year are ints, so a reply without them reads as 0 rather than null.
     */
    public static class Extra_infoBean {
        private String brand;
        private String display_number;
        private String holder_name;
        private int month;
        private int year;

        public String getBrand() {
            return brand;
        }

        public String getDisplay_number() {
            return display_number;
        }

        public String getHolder_name() {
            return holder_name;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }
}
