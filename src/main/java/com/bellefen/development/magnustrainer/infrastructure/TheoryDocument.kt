/*
 * Holds a document's id, language, version and JSON; all-default parameters give a no-argument
 * constructor.
 */
package com.bellefen.development.magnustrainer.infrastructure

class TheoryDocument(var document_id: Int = 0, var language_id: String = "", var version: String = "", var json: String = "")
