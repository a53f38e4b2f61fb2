// Stand-in for the base library's on-device translation, which no served package can do here: it keeps the source language and the downloaded language codes, and hands every text back unchanged.
package com.appmysite.baselibrary.utils

object AMSLanguageUtils {
    private var sourceLanguage = "en"
    private val downloaded = mutableSetOf<String>()

    fun setSourceLanguage(code: String) {
        sourceLanguage = code
    }

    fun downloadLanguageModel(text: String, callback: (String) -> Any?) {
        callback(text)
    }

    fun downloadLanguageStaticModel(text: String, callback: (String?) -> Unit) = callback(text)

    fun isLanguageAlreadyDownloaded(code: String, callback: (Boolean) -> Any?) {
        callback(code in downloaded)
    }

    fun downloadExplicitly(code: String, callback: (Boolean) -> Unit) {
        downloaded += code
        callback(true)
    }

    fun downloadedLanguages(): Set<String> = downloaded
}
