/*
 * Keeps stored game rules in step with the remote API. Readers observe or look up rows through the
 * DAO, while the two refresh calls fetch from the API and upsert rows. refreshList adds or renames
 * entries but keeps any cached markdown and its timestamp, and refreshMarkdown fills in one slug's
 * text. Both return HTTP errors and caught exceptions as a failed Result.
 */
package com.example.billiardtracker.data.repo

import com.example.billiardtracker.data.local.dao.RuleDao
import com.example.billiardtracker.data.local.entity.RuleEntity
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.domain.rules.GameType
import kotlinx.coroutines.flow.Flow

class RuleRepository(
    private val api: ApiService,
    private val ruleDao: RuleDao,
) {
    fun observeAll(): Flow<List<RuleEntity>> = ruleDao.observeAll()

    suspend fun getBySlug(slug: String): RuleEntity? = ruleDao.getBySlug(slug)

    /** Pulls the rule list (slug + display name). Does not overwrite markdown
     *  already cached locally. */
    suspend fun refreshList(): Result<Unit> {
        return try {
            val response = api.listRules()
            if (!response.isSuccessful) return Result.failure(IllegalStateException("HTTP ${response.code()}"))
            val body = response.body()!!
            body.rules.forEach { dto ->
                val existing = ruleDao.getBySlug(dto.slug)
                ruleDao.upsert(
                    RuleEntity(
                        slug = dto.slug,
                        displayName = dto.displayName,
                        markdown = existing?.markdown.orEmpty(),
                        cachedAt = existing?.cachedAt ?: 0L,
                    )
                )
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Downloads the markdown source for one game and stores it. */
    suspend fun refreshMarkdown(slug: String): Result<String> {
        return try {
            val response = api.getRuleMarkdown(slug)
            if (!response.isSuccessful) return Result.failure(IllegalStateException("HTTP ${response.code()}"))
            val markdown = response.body()!!.string()
            // Looked up so that a name already stored by refreshList is kept; otherwise
            // fallbackName supplies one.
            val existing = ruleDao.getBySlug(slug)
            ruleDao.upsert(
                RuleEntity(
                    slug = slug,
                    displayName = existing?.displayName ?: fallbackName(slug),
                    markdown = markdown,
                    cachedAt = System.currentTimeMillis(),
                )
            )
            Result.success(markdown)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * If no GameType's ruleFileSlug matches, the slug itself becomes the name, so an unmatched
     * "snooker" is shown as "snooker".
     */
    private fun fallbackName(slug: String): String =
        GameType.entries.firstOrNull { it.ruleFileSlug == slug }?.displayName ?: slug
}
