package com.synovex.alock.bean;

public class SayModuleBean {
    /**
     * Public field named after the JSON key, so it maps with no accessor; renaming it breaks
     * mapping.
     */
    public SayVideoBean get_video_info_response;
}
