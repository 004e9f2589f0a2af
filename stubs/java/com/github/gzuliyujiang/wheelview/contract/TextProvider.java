// Replacement for AndroidPicker (not served by any registry here): an item that supplies its own wheel text.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {

    String provideText();
}
