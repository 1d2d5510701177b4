package app.telrolin

import app.core.framework.ModuleInitializer
import com.app.module.creator.ComponentRequest

class TelroLinModuleRegistrar : ModuleInitializer<ComponentRequest>() {
    override fun onInitialize(component: ComponentRequest){
        val module = TelroLinModule()
        // Routes are registered on the module before the module is passed to the screen factory.
        module.registerRoutes()

        // The creator is looked up by the name of the TelroLinMapCreator interface
        component.creatorRegistry.register(
            TelroLinMapCreator::class.java.name,
            TelroLinScreenFactoryImpl(module)
        )
    }
}
