/*
 * Event type for reporting a Google Play purchase to the server. Its parameter is a mutable holder
 * of three strings: game id, receipt and purchase data. All three are null until set.
 */
package com.rennonix.gamesdk.outer.event;

public class GooglePayEvent {
    public final static String TYPE_ON_NOTIFY_SERVER = "com.rennonix.gamesdk.outer.event.GooglePayEvent.TYPE_ON_NOTIFY_SERVER";

    /**
     * Has no constructor arguments, so senders must call each setter they need before posting.
     */
    public final static class GooglePayEventParams {
        private String gameId;
        private String myReceipt;
        private String purchaseData;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getMyReceipt() {
            return myReceipt;
        }

        public void setMyReceipt(String myReceipt) {
            this.myReceipt = myReceipt;
        }

        public String getPurchaseData() {
            return purchaseData;
        }

        public void setPurchaseData(String purchaseData) {
            this.purchaseData = purchaseData;
        }

        /**
         * Prints all three fields verbatim, with null shown as the text null.
         */
        @Override
        public String toString() {
            return "GooglePayEventParams{" +
                    "gameId='" + gameId + '\'' +
                    ", myReceipt='" + myReceipt + '\'' +
                    ", purchaseData='" + purchaseData + '\'' +
                    '}';
        }
    }
}
