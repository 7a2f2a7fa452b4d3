/*
 * Contract for loading the theory chapter structure and single theory documents.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContentResponse
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocument
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocumentBody

interface ITheoryService {
    fun getTheoryStructure(b: TheoryChaptersBody): ServiceResponse<TheoryContentResponse>
    /**
     * The result pairs the parsed TheoryDocument with a String carried alongside it in the same
     * ServiceResponse.
     */
    fun getTheoryDocument(b: TheoryDocumentBody): ServiceResponse<Pair<TheoryDocument, String>>
}
