// Stand-in for the Umeng share SDK's UMediaObject (the share service cannot be had here): the type of
// a shared media item; the app only declares a field of it.
package com.umeng.socialize.media;

public interface UMediaObject {
}
