/*
 * Passes the response's options list through unchanged as the extracted ids.
 */
package app.core

object TopicIdsMapper {

    fun extractWordIds(response: WordIdsResponse): List<Long> = response.options
}
