// Stands in for the Aliyun short-video SDK's crop interface, as SharedEditor hands it out.
package com.aliyun.crop.api;

public interface StatsReporter {
}
