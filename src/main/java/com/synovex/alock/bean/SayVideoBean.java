/*
 * Holds the body inside get_video_info_response rather than the whole reply, so request_id and
 * video_info sit at its top. A caller reads the title from video_info and the play addresses
 * through getVideo_info().getPlay_infos().getPlay_info(), where each entry carries one play_url.
 * Nothing here assigns the fields.
 */
package com.synovex.alock.bean;

import java.util.List;

/**
 * Body of yun.aliyun.vod.videoinfo.get (get_video_info_response): the video's title and its play
 * addresses.
 */
public class SayVideoBean {

    private String request_id;
    private VideoInfoBean video_info;

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public static class VideoInfoBean {
        private String title;
        private PlayInfosBean play_infos;

        public String getTitle() {
            return title;
        }

        public PlayInfosBean getPlay_infos() {
            return play_infos;
        }

        public static class PlayInfosBean {
            private List<PlayInfoBean> play_info;

            public List<PlayInfoBean> getPlay_info() {
                return play_info;
            }

            public static class PlayInfoBean {
                private String play_url;

                public String getPlay_url() {
                    return play_url;
                }
            }
        }
    }
}
