package dating.sexy.love.message.ModelClasses

/**
 * A category of quotes; its TYPE tells which list screen opens it.
 */
class VerseCategories(
    var title: String = "",
    var list: ArrayList<Verses>? = null,
    var TYPE: Int = 0
)
