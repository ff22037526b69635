/*
 * Holds the decoded reply for a list of linked accounts, each carrying its own list of cards. The
 * outer class adds only the data list to what BaseResponse holds. Each DataBean nests a CardsBean
 * list and a CodeConfigDTOBean. There are no constructors, so every field starts at the Java
 * default (null, 0, false) until something writes the private fields directly. After decoding,
 * only codeConfigDTO, progress, status and a card's isDisplay can be changed, through their
 * setters.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetBankAccountsResponse extends BaseResponse {
    /**
     * Stays null if the payload never filled it, so callers need a null check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry per account; its scalar fields sit beside the nested cards list rather than being
     * derived from it.
     */
    public static class DataBean {
        private String account;
        private int bankId;
        private String bankLogo;
        private String bankName;
        private int bankType;
        private String cardHolder;
        /**
         * Null when the payload has no cards array, which is not the same as an empty list.
         */
        private List<CardsBean> cards;
        private CodeConfigDTOBean codeConfigDTO;
        private int progress;
        private int repairStatus;
        private int status;
        private String traceId;
        private int userId;
        /**
         * Reads false both when the payload sends false and when the key is missing, so the two
         * cases cannot be told apart here.
         */
        private boolean hideStatus;

        public String getAccount() {
            return account;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getBankName() {
            return bankName;
        }

        public int getBankType() {
            return bankType;
        }

        public String getCardHolder() {
            return cardHolder;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public CodeConfigDTOBean getCodeConfigDTO() {
            return codeConfigDTO;
        }

        /**
         * Lets the config object be swapped after decoding; the instance stored is the one later
         * returned by getCodeConfigDTO.
         */
        public void setCodeConfigDTO(CodeConfigDTOBean codeConfigDTO) {
            this.codeConfigDTO = codeConfigDTO;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Progress and status are the only int fields with setters, so code can update them in
         * place on the same instance.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getRepairStatus() {
            return repairStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTraceId() {
            return traceId;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isHideStatus() {
            return hideStatus;
        }

        /**
         * Cards are a static nested class, so a CardsBean holds no reference to its owning
         * account.
         */
        public static class CardsBean {
            private double balance;
            /**
             * Held as a String, while the owning account's bankId is an int, so comparing the two
             * needs a conversion.
             */
            private String bankId;
            private String card;
            private int id;
            /**
             * Kept as text, not a boolean, and it is the only card field with a setter.
             */
            private String isDisplay;
            private int type;
            private String typeName;

            public double getBalance() {
                return balance;
            }

            public String getBankId() {
                return bankId;
            }

            public String getCard() {
                return card;
            }

            public int getId() {
                return id;
            }

            public String getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(String isDisplay) {
                this.isDisplay = isDisplay;
            }

            public int getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
