/*
 * Names one page's audio; value equality lets PlayerManager skip rebuilding.
 */
package com.bellefen.development.cocoui

data class LessonPage(val documentId: Int, val page: Int) {

}
