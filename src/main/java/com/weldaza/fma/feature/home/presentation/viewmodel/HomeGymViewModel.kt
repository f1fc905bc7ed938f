/*
 * Exposes one Video's fields as separate LiveData streams for a view to bind, plus a one-shot
 * selection event. setEntity feeds entityInput, and every output is derived from it with map, so
 * they all update together; refreshSelection then reads the current entity's url and publishes it
 * on selection.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.annotation.AttrRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.spineandextremetiescenter.R

import domain.Video

class HomeGymViewModel : ViewModel() {

    // Entrada bruta
    private val entityInput = MutableLiveData<Video>()

    // Saídas
    val titleText = entityInput.map { it.title }
    val subtitleText = entityInput.map { it.subtitle }
    val difficultyLevel = entityInput.map { mapDifficulty(it.difficulty.value) }
    val dateText = entityInput.map { it.date }
    val priceText = entityInput.map { it.price }
    val durationText = entityInput.map { it.duration }
    val thumbnailUrl = entityInput.map { it.thumbnailUrl }
    val description = entityInput.map { it.description }

    // Evento único de seleção
    private val selectionSource = SingleLiveEvent<String>()
    val selection: LiveData<String> = selectionSource

    /**
     * postValue applies the value later on the main thread, so a refreshSelection issued right
     * after may still read the previous entity.
     */
    fun setEntity(entity: Video) {
        entityInput.postValue(entity)
    }

    fun refreshSelection() {
        // Publishes null when no entity has been set yet.
        selectionSource.postValue(entityInput.value?.url)
    }

    @AttrRes
    private fun mapDifficulty(raw: String): Int {
        // Any unrecognised string, such as "expert", yields 0 instead of an attribute id.
        return when (raw) {
            "beginner" -> R.attr.videoDifficultyBeginner
            "intermediate" -> R.attr.videoDifficultyIntermediate
            "advanced" -> R.attr.videoDifficultyAdvanced
            "all_levels" -> R.attr.videoDifficultyAllLevels
            else -> 0
        }
    }
}
