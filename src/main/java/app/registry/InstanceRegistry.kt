package app.registry

import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import java.util.UUID
import org.koin.core.qualifier.Qualifier

/**
 * 实例注册表类，用于管理和存储实例工厂与观察者。
 * @property debugMode 调试模式标记
 */
class InstanceRegistry(val debugMode: Boolean = false) {

    /** 注册表的唯一标识符 */
    val instanceId = UUID.randomUUID().toString()

    /** 已添加的实例工厂 */
    val factories = HashSet<SingleInstanceFactory<*>>()

    /** 按映射键注册的实例工厂 */
    val factoriesByMapping = HashMap<String, InstanceFactory<*>>()

    /** 观察者集合 */
    val observers = HashSet<Qualifier>()

    /** 附加的条目列表 */
    val items = ArrayList<Any?>()

    /**
     * 注册实例工厂。
     * @param instanceFactory 待注册的 InstanceFactory 实例
     */
    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        val mapping = indexKey(beanDefinition.primaryType, beanDefinition.qualifier, beanDefinition.scopeQualifier)
        // A later registration whose qualifier, scope and type give the same mapping key replaces
        // the earlier factory.
        factoriesByMapping[mapping] = instanceFactory
    }

    /**
     * 添加 SingleInstanceFactory 实例。
     * @param instanceFactory 待添加的 SingleInstanceFactory 实例
     */
    fun addSetFactory(instanceFactory: SingleInstanceFactory<*>) {
        // The set keeps one copy, so adding a factory equal to one already present changes
        // nothing.
        factories += instanceFactory
    }

    /**
     * 判断两个 InstanceRegistry 是否相等。
     * @param other 另一个对象
     * @return 若相等则返回 true，否则返回 false
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || this::class != other::class -> false
            else -> {
                val from = other as InstanceRegistry
                // Equality rests only on the random instanceId, so two registries holding the same
                // factories and items are still unequal; hashCode uses the same field to stay
                // consistent with this.
                instanceId == from.instanceId
            }
        }
    }

    /**
     * 获取哈希码。
     * @return 实例ID的哈希码
     */
    override fun hashCode(): Int {
        return instanceId.hashCode()
    }

}
