/*
 * Holds a word book as nested lists. A book has unit_infos, each unit has unit_models, and each
 * model has content_infos plus a need_evaluate setting. Accessor names keep the underscore form of
 * the fields, and timing values are strings. It extends no base class.
 */
package com.tv189.ikenglish.beans;

import java.util.List;

public class WordBeans {
    private String book_name;
    /**
     * letter_default_time and word_default_time are strings, not numbers, and no unit is stated
     * here.
     */
    private String letter_default_time;
    private String word_default_time;

    /**
     * null unless set; the getter returns the stored list itself.
     */
    private List<UnitInfosBean> unit_infos;

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getLetter_default_time() {
        return letter_default_time;
    }

    public void setLetter_default_time(String letter_default_time) {
        this.letter_default_time = letter_default_time;
    }

    public String getWord_default_time() {
        return word_default_time;
    }

    public void setWord_default_time(String word_default_time) {
        this.word_default_time = word_default_time;
    }

    public List<UnitInfosBean> getUnit_infos() {
        return unit_infos;
    }

    public void setUnit_infos(List<UnitInfosBean> unit_infos) {
        this.unit_infos = unit_infos;
    }

    /**
     * A unit: its name and the list of models it contains.
     */
    public static class UnitInfosBean {
        private String unit_name;

        private List<UnitModelsBean> unit_models;

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public List<UnitModelsBean> getUnit_models() {
            return unit_models;
        }

        public void setUnit_models(List<UnitModelsBean> unit_models) {
            this.unit_models = unit_models;
        }

        /**
         * A model inside a unit, with a name, the boolean content_IsWord, an optional
         * need_evaluate object and its list of content entries.
         */
        public static class UnitModelsBean {
            /**
             * As a primitive boolean, content_IsWord is false when never set.
             */
            private boolean content_IsWord;
            private String model_name;

            /**
             * need_evaluate is an object that may be null, whereas evaluate inside it is a
             * primitive that defaults to false.
             */
            private NeedEvaluateBean need_evaluate;

            private List<ContentInfosBean> content_infos;

            /**
             * Boolean getters use the is prefix with the field name as written, giving
             * isContent_IsWord.
             */
            public boolean isContent_IsWord() {
                return content_IsWord;
            }

            public void setContent_IsWord(boolean content_IsWord) {
                this.content_IsWord = content_IsWord;
            }

            public String getModel_name() {
                return model_name;
            }

            public void setModel_name(String model_name) {
                this.model_name = model_name;
            }

            public NeedEvaluateBean getNeed_evaluate() {
                return need_evaluate;
            }

            public void setNeed_evaluate(NeedEvaluateBean need_evaluate) {
                this.need_evaluate = need_evaluate;
            }

            public List<ContentInfosBean> getContent_infos() {
                return content_infos;
            }

            public void setContent_infos(List<ContentInfosBean> content_infos) {
                this.content_infos = content_infos;
            }

            /**
             * Pairs a boolean evaluate with evaluate_indexs, which is kept as one String with no
             * splitting here.
             */
            public static class NeedEvaluateBean {
                private boolean evaluate;
                private String evaluate_indexs;

                public boolean isEvaluate() {
                    return evaluate;
                }

                public void setEvaluate(boolean evaluate) {
                    this.evaluate = evaluate;
                }

                public String getEvaluate_indexs() {
                    return evaluate_indexs;
                }

                public void setEvaluate_indexs(String evaluate_indexs) {
                    this.evaluate_indexs = evaluate_indexs;
                }
            }

            /**
             * One piece of content with its text and start and end values, all strings, with no
             * check that start comes before end.
             */
            public static class ContentInfosBean {
                private String end;
                private String start;
                private String text;

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
