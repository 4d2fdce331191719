/*
 * Binds language-level selection items through a level-select item binding and adds no behavior of
 * its own.
 */
package app.core

class QuestionViewHolder(binding: LevelSelectItemBinding) :
    ViewBindingHolder<SelectionItem.LanguageLevelItem, LevelSelectItemBinding>(
        binding
    )
