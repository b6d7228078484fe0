/*
 * Holds a list of FaceArItem entries and counts them, treating a null list as zero.
 */
package component.alivc.com.facearengine;

import java.util.ArrayList;

/**
 * @describe 表情贴纸数据源
 */
public class FaceList {

    public ArrayList<FaceArItem> items;

    public int getFaceCount() {
        if(items == null) {
            return 0;
        }
        return items.size();
    }
}
