package dating.sexy.love.message.ModelClasses

/**
 * One quote. TYPE 0 is a text quote, any other value a photo-only quote; versePhoto is empty
 * when the quote has no photo.
 */
class Verses(
    var verseTitle: String = "",
    var versePhoto: String = "",
    var TYPE: Int = 0
)
