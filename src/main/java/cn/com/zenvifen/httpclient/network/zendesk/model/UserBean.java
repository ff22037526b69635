/*
 * Gson maps a Zendesk user JSON object onto this bean. The default Gson from
 * GsonConverterFactory.create() matches JSON keys to field names exactly, so the snake_case names
 * must stay as they are, or those values are silently left unset. A key missing from the JSON
 * leaves its field at 0, false or null. Fields typed Object take whatever JSON value arrives: a
 * string becomes a String, any number a Double, and an object a map. The getters and setters only
 * read and write the fields.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import java.util.List;

public class UserBean {

    /**
     * A long, so ids beyond the int range still parse.
     */
    private long id;
    private String url;
    private String name;
    private String email;
    /**
     * The timestamps are kept as the strings received and are never parsed here.
     */
    private String created_at;
    private String updated_at;
    private String time_zone;
    private String iana_time_zone;
    /**
     * Typed Object, so a JSON null or a string phone value both fit.
     */
    private Object phone;
    private Object shared_phone_number;
    private Object photo;
    /**
     * An int: a JSON null here leaves the value 0, because Gson does not assign null to primitive
     * fields.
     */
    private int locale_id;
    private String locale;
    /**
     * If this arrives as a number, Gson stores a Double, so its toString gives "123.0" rather than
     * "123".
     */
    private Object organization_id;
    private String role;
    /**
     * The boolean fields read false both when the key is false and when it is missing.
     */
    private boolean verified;
    /**
     * The same value that IZendeskRestService.search sends as its external_id query parameter.
     */
    private String external_id;
    private Object alias;
    private boolean active;
    private boolean shared;
    private boolean shared_agent;
    /**
     * Typed Object, so both null and a timestamp string deserialize without error.
     */
    private Object last_login_at;
    private boolean two_factor_auth_enabled;
    private Object signature;
    private Object details;
    private Object notes;
    private Object role_type;
    private Object custom_role_id;
    private boolean moderator;
    private String ticket_restriction;
    private boolean only_private_comments;
    private boolean restricted_agent;
    private boolean suspended;
    private boolean chat_only;
    private Object default_group_id;
    private boolean report_csv;
    /**
     * UserFieldsBean declares no fields, so Gson drops every key inside user_fields and only an
     * empty object remains.
     */
    private UserFieldsBean user_fields;
    /**
     * A wildcard list: Gson fills it with String, Double or map elements depending on the JSON.
     */
    private List<?> tags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getIana_time_zone() {
        return iana_time_zone;
    }

    public void setIana_time_zone(String iana_time_zone) {
        this.iana_time_zone = iana_time_zone;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public Object getShared_phone_number() {
        return shared_phone_number;
    }

    public void setShared_phone_number(Object shared_phone_number) {
        this.shared_phone_number = shared_phone_number;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public int getLocale_id() {
        return locale_id;
    }

    public void setLocale_id(int locale_id) {
        this.locale_id = locale_id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Object getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Object organization_id) {
        this.organization_id = organization_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public Object getAlias() {
        return alias;
    }

    public void setAlias(Object alias) {
        this.alias = alias;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShared_agent() {
        return shared_agent;
    }

    public void setShared_agent(boolean shared_agent) {
        this.shared_agent = shared_agent;
    }

    public Object getLast_login_at() {
        return last_login_at;
    }

    public void setLast_login_at(Object last_login_at) {
        this.last_login_at = last_login_at;
    }

    public boolean isTwo_factor_auth_enabled() {
        return two_factor_auth_enabled;
    }

    public void setTwo_factor_auth_enabled(boolean two_factor_auth_enabled) {
        this.two_factor_auth_enabled = two_factor_auth_enabled;
    }

    public Object getSignature() {
        return signature;
    }

    public void setSignature(Object signature) {
        this.signature = signature;
    }

    public Object getDetails() {
        return details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }

    public Object getNotes() {
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public Object getRole_type() {
        return role_type;
    }

    public void setRole_type(Object role_type) {
        this.role_type = role_type;
    }

    public Object getCustom_role_id() {
        return custom_role_id;
    }

    public void setCustom_role_id(Object custom_role_id) {
        this.custom_role_id = custom_role_id;
    }

    public boolean isModerator() {
        return moderator;
    }

    public void setModerator(boolean moderator) {
        this.moderator = moderator;
    }

    public String getTicket_restriction() {
        return ticket_restriction;
    }

    public void setTicket_restriction(String ticket_restriction) {
        this.ticket_restriction = ticket_restriction;
    }

    public boolean isOnly_private_comments() {
        return only_private_comments;
    }

    public void setOnly_private_comments(boolean only_private_comments) {
        this.only_private_comments = only_private_comments;
    }

    public boolean isRestricted_agent() {
        return restricted_agent;
    }

    public void setRestricted_agent(boolean restricted_agent) {
        this.restricted_agent = restricted_agent;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isChat_only() {
        return chat_only;
    }

    public void setChat_only(boolean chat_only) {
        this.chat_only = chat_only;
    }

    public Object getDefault_group_id() {
        return default_group_id;
    }

    public void setDefault_group_id(Object default_group_id) {
        this.default_group_id = default_group_id;
    }

    public boolean isReport_csv() {
        return report_csv;
    }

    public void setReport_csv(boolean report_csv) {
        this.report_csv = report_csv;
    }

    public UserFieldsBean getUser_fields() {
        return user_fields;
    }

    public void setUser_fields(UserFieldsBean user_fields) {
        this.user_fields = user_fields;
    }

    public List<?> getTags() {
        return tags;
    }

    public void setTags(List<?> tags) {
        this.tags = tags;
    }

    /**
     * Has no fields, so it keeps none of the custom user field values.
     */
    public static class UserFieldsBean {
    }
}
