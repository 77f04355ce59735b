/*
 * Holds the parsed reply for a travel-circle post as a tree of nested static classes: the top
 * object wraps a responseBody, which carries a short essay header and an ordered list of
 * paragraphs. Every field is private and reached only through its getter and setter, and every
 * value, image sizes included, is kept as a string. Nothing has a default, so each getter returns
 * null until its setter has run.
 */
package com.dallalix.aboutus.travemark.bean;

import java.util.List;

/**
 * Whole reply of getEssayDetailById for a 旅行圈 post (any essaytype but YJ).
 */
public class LXQreturnBean {
    private ResponseBodyEntity responseBody;

    public ResponseBodyEntity getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ResponseBodyEntity responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Body of the reply; paragraphInfo keeps the paragraphs in the order given, one entry per
     * picture/text item.
     */
    public static class ResponseBodyEntity {
        private EssayInfoVoEntity essayInfoVo;
        private List<ParagraphInfoEntity> paragraphInfo;

        public EssayInfoVoEntity getEssayInfoVo() {
            return essayInfoVo;
        }

        public void setEssayInfoVo(EssayInfoVoEntity essayInfoVo) {
            this.essayInfoVo = essayInfoVo;
        }

        /**
         * Returns the list itself, not a copy, so changes made through it show up in this object.
         */
        public List<ParagraphInfoEntity> getParagraphInfo() {
            return paragraphInfo;
        }

        public void setParagraphInfo(List<ParagraphInfoEntity> paragraphInfo) {
            this.paragraphInfo = paragraphInfo;
        }

        /**
         * Carries only four of the header values that EssayInfoVo holds: the id, the keyword, the
         * keyword id and the public flag.
         */
        public static class EssayInfoVoEntity {
            private String essay_id;
            private String urlkeywords;
            private String urlkeywords_id;
            private String ispublic;

            public String getEssay_id() {
                return essay_id;
            }

            public void setEssay_id(String essay_id) {
                this.essay_id = essay_id;
            }

            public String getUrlkeywords() {
                return urlkeywords;
            }

            public void setUrlkeywords(String urlkeywords) {
                this.urlkeywords = urlkeywords;
            }

            public String getUrlkeywords_id() {
                return urlkeywords_id;
            }

            public void setUrlkeywords_id(String urlkeywords_id) {
                this.urlkeywords_id = urlkeywords_id;
            }

            public String getIspublic() {
                return ispublic;
            }

            public void setIspublic(String ispublic) {
                this.ispublic = ispublic;
            }
        }

        /**
         * One paragraph: its text, the image path and the image's height and width as strings,
         * which callers must parse before sizing a view with them.
         */
        public static class ParagraphInfoEntity {
            private String text;
            private String imagepath;
            private String imageheigth;
            private String imagewidth;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public String getImageheigth() {
                return imageheigth;
            }

            public void setImageheigth(String imageheigth) {
                this.imageheigth = imageheigth;
            }

            public String getImagewidth() {
                return imagewidth;
            }

            public void setImagewidth(String imagewidth) {
                this.imagewidth = imagewidth;
            }
        }
    }
}
