/*
 * Reminder settings as nine public int fields, including day counts before and after expiration;
 * the request is Serializable and any field left unset stays 0.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class CreateOrUpdateReminderRequest extends BaseRequest implements Serializable {

    public int billUpdateReminder;
    public int cpfUpdateReminder;
    public int billOverdueReminder;
    public int billClosingReminder;
    public int boletoEmailReminder;
    public int stageReminder;
    public int afterExpirationDays;
    public int beforeExpirationDays;
    public int filterPeriodReminder;
}
