/*
 * Request payload naming a suggestion type and a list of bank strings.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class SaveUserBankSuggestionRequest extends BaseRequest {

    public String suggestionType;

    public List<String> suggetionBanks;
}
