/*
 * Keeps compound data items in an internal list that the setter refills by copying, so later
 * changes to the passed list don't reach it; getEntitiesByType filters that list.
 */
package app.bot.message

class EntityList() : BotMessageData() {
    private val entitiesList = ArrayList<CompoundDataItem>()
    override var entities: List<CompoundDataItem>
        get() = entitiesList
        protected set(items){
            entitiesList.clear()
            entitiesList.addAll(items)
        }

    constructor(items: List<CompoundDataItem>) : this() {
        entities = items
    }

    override fun getEntitiesByType(type: EntityType): List<CompoundDataItem> =
        entitiesList.filter { it.type == type }
}
