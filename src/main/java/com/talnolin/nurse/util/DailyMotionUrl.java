/*
 * Wraps an encoded URL string in the google-api-client GenericUrl type and adds nothing of its
 * own.
 */
package com.talnolin.nurse.util;

import com.google.api.client.http.GenericUrl;

class DailyMotionUrl extends GenericUrl {

    public DailyMotionUrl(String encodedUrl) {
      super(encodedUrl);
    }

}
