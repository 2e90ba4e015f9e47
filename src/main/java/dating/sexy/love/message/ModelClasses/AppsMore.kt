/*
 * One more-apps entry; tapping it opens url as a store page.
 */
package dating.sexy.love.message.ModelClasses

class AppsMore(
    var appMoreTitle: String? = null,
    var appMoreImageUrl: String? = null,
    var url: String? = null
)
