/*
 * Reads a file in 1024-byte chunks through a Crc64 and returns the checksum as a decimal string;
 * it returns null if the file is missing or a read fails.
 */
package com.aliyun.util.checksum;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileChecksum {

    public static String checksumFile(String filePath) {
        FileInputStream fStream;
        byte[] buffer = new byte[1024];
        int length;
        final Crc64 crc64 = new Crc64();

        try {
            fStream = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fStream);
            // read returns -1 at end of stream, which ends the loop.
            while ( (length = bis.read(buffer))>0 ) {
                crc64.update(buffer, 0, length);
            }
            fStream.close();
            bis.close();
            // String.valueOf of a long gives a signed value, so a checksum with the top bit set
            // prints as a negative number.
            return String.valueOf(crc64.getValue());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
