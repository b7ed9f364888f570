/*
 * Describes the media of one course item: a list of audio clips, a background track, a video, a
 * video picture and a list of pictures. Each nested class is a plain holder of properties. Every
 * nested field is a String, including duration, start and end, so callers convert them themselves.
 * Unlike the book and courseware beans, it extends no base class.
 */
package com.tv189.ikenglish.beans;

import java.util.List;

public class CourseContentBeans {

    /**
     * audio and pic are lists that stay null unless set, and their getters return the stored list
     * itself.
     */
    private List<AudioBean> audio;

    /**
     * bgm, video and videoPic are single objects, not lists.
     */
    private BgmBean bgm;

    private VideoBean video;

    private VideoPicBean videoPic;

    private List<Picture> pic;

    public List<AudioBean> getAudio() {
        return audio;
    }

    public void setAudio(List<AudioBean> audio) {
        this.audio = audio;
    }

    public BgmBean getBgm() {
        return bgm;
    }

    public void setBgm(BgmBean bgm) {
        this.bgm = bgm;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public VideoPicBean getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(VideoPicBean videoPic) {
        this.videoPic = videoPic;
    }

    public List<Picture> getPic() {
        return pic;
    }

    public void setPic(List<Picture> pic) {
        this.pic = pic;
    }


    /**
     * Pairs a file path with text, an evaluation string and start, end and duration values, all
     * kept as strings.
     */
    public static class AudioBean {
        private String duration;
        /**
         * start and end are not checked against each other or against duration here.
         */
        private String end;
        /**
         * evaluation is stored apart from text, and the two are set independently.
         */
        private String evaluation;
        private String filepath;
        private String start;
        private String text;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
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

    /**
     * Holds duration, filepath and the usal string, none of them parsed.
     */
    public static class BgmBean {
        private String duration;
        private String filepath;
        private String usal;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getUsal() {
            return usal;
        }

        public void setUsal(String usal) {
            this.usal = usal;
        }
    }


    /**
     * Has the same three string fields as Picture: filepath, h and w.
     */
    public static class VideoPicBean {
        private String filepath;
        /**
         * h and w are strings with no conversion or range check.
         */
        private String h;
        private String w;

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }
    }

    /**
     * A file path plus a duration string.
     */
    public static class VideoBean {
        private String duration;
        private String filepath;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }

    /**
     * Picture is the element type of the pic list, while VideoPicBean is the single videoPic
     * entry.
     */
    public static class Picture {

        private String filepath;
        private String h;
        private String w;

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }
    }
}
