/*
 * Holds a user's progress profile (key, creation date, visit list and language levels) as mutable
 * properties, defaulting levels to one Beginner entry, and calls initialize() during construction
 * when the instance also implements Initializable.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import java.util.Date

open class UserProgress(
        key: String = "",
        creationDate: Date? = null,
        visits: VisitList<DailyProgress> = VisitList(),
        languageLevels: Callback2<Int> = Callback2(singletonList2(LanguageLevel.Beginner.internalLevelValue))
) : BaseModel(), ProfileData {

    override var key = key
        set(value) {
            field = value
        }

    override var creationDate = creationDate
        set(value) {
            field = value
        }

    override var visits = visits
        set(value) {
            field = value
        }

    override var languageLevels = languageLevels
        set(value) {
            field = value
        }

    /**
     * Runs after the property initializers above, so initialize() sees key, visits and the other
     * fields assigned.
     */
    init {
        // Properties declared in a subclass are not yet initialized here, since this base init
        // runs before the subclass constructor body.
        if (this is Initializable) this.initialize()
    }
}
