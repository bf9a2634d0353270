// Stand-in for the Play expansion-file downloader library, which no registry serves.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
    void connect(Context context);

    void disconnect(Context context);
}
