/*
 * Holds an image upload reply: the file URL and numeric file id, plus request_id and server time.
 */
package com.synovex.alock.bean;

public class FileUploadBean {

    public UploadImageResponseBean upload_image_response;


    public static class UploadImageResponseBean {

        public String file_url;
        public String request_id;
        public int file_id;
        public String server_now_time;
    }
}
