/*
 * Wraps a response with success and msg strings and a DataBean. The DataBean reports two favourite
 * flags and two collect counts, one each for a submission and a tutorial. Nothing here checks
 * success before data is read, and data stays null until set.
 */
package com.sysalor.drawshow.bean;

public class CltAndFavtBean {
    private String success;
    private DataBean data;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Being static and nested, it can be created without an outer CltAndFavtBean instance.
     */
    public static class DataBean {
        /**
         * The boolean fields are named isFavoritedSubmit and isFavoritedTutorial, but their
         * setters drop the "is". Code matching setters to fields by name has to handle that
         * mismatch.
         */
        private boolean isFavoritedSubmit;
        private boolean isFavoritedTutorial;
        /**
         * The counts are strings, so consumers parse them. Nothing here checks that they are
         * numeric or non-null.
         */
        private String collectSubmitCnt;
        private String collectTutorialCnt;

        public boolean isFavoritedSubmit() {
            return isFavoritedSubmit;
        }

        public void setFavoritedSubmit(boolean favoritedSubmit) {
            isFavoritedSubmit = favoritedSubmit;
        }

        public boolean isFavoritedTutorial() {
            return isFavoritedTutorial;
        }

        public void setFavoritedTutorial(boolean favoritedTutorial) {
            isFavoritedTutorial = favoritedTutorial;
        }

        public String getCollectSubmitCnt() {
            return collectSubmitCnt;
        }

        public void setCollectSubmitCnt(String collectSubmitCnt) {
            this.collectSubmitCnt = collectSubmitCnt;
        }

        public String getCollectTutorialCnt() {
            return collectTutorialCnt;
        }

        public void setCollectTutorialCnt(String collectTutorialCnt) {
            this.collectTutorialCnt = collectTutorialCnt;
        }
    }
}
