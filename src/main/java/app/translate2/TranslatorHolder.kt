package app.translate2

import types.Translator

/**
 * 翻译器列表持有类，用于包装多个 [Translator] 对象。
 * @param translators 翻译器对象的列表
 */
class TranslatorHolder(val translators: List<Translator>)
