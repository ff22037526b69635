/*
 * Holds a server message as a technical error text and a prompt for display.
 */
package cn.com.zenvifen.common.model;

public class MsgModel {
    public String error;
    public String prompt;
}
