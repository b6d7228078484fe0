// Stands in for Baidu's map point of interest (no POIs here).
package com.baidu.mapapi.map;

public class MapPoi {
}
