/*
 * Fetches theory content with GET requests: a table of contents and single documents, with the
 * body's fields sent as query parameters. Both methods map their body to parameters, wait for the
 * reply and hand Fuel's result to createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet
import com.bellefen.development.magnustrainer.services.BaseConfig.KingCnutUrl
import com.bellefen.development.magnustrainer.services.BaseConfig.TheaUrl
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContentResponse
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocument
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocumentBody

class TheoryService : BaseService(), ITheoryService {
    /**
     * Gets the theory table of contents.
     */
    override fun getTheoryStructure(b: TheoryChaptersBody): ServiceResponse<TheoryContentResponse> {
        // Fuel reads this as milliseconds; only the table-of-contents request sets a timeout, and
        // the document request keeps Fuel's default.
        val timeout = 7000
        return KingCnutUrl.thea.toc.httpGet(getListOfMappedBodyProperties(b)).timeout(timeout)
            .responseObject(TheoryContentResponse.Deserializer())
            .let {
                createResponse(it)
            }
    }

    /**
     * Gets a theory document from the backend.
     */
    override fun getTheoryDocument(b: TheoryDocumentBody): ServiceResponse<Pair<TheoryDocument, String>> {
        // Documents come from TheaUrl directly, while the table of contents uses the thea entry
        // under KingCnutUrl.
        return TheaUrl.theoryDocument.httpGet(getListOfMappedBodyProperties(b))
            .responseObject(TheoryDocument.Deserializer())
            .let {
                createResponse(it)
            }
    }
}
