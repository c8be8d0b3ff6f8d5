/*
 * Generic registry contract keyed by string id, where each entry arrives as a RegisterData
 * bundling the id, the owning AdapterPlugin and the stored object. Entries can be looked up,
 * listed, or removed one at a time or all at once for a plugin. It also tracks a default entry by
 * id, exposes a type string and inherits Reload. The static factory is the only way code outside
 * this interface can build a RegisterData, since its constructor is private.
 */
package com.weltalin.pxrpg.api.register;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;

import java.util.Collection;
import java.util.Map;

public interface Register<T> extends Reload {

    T getDefault();

    void setDefaultId(String id);

    String getDefaultId();

    String getType();

    boolean register(Register.RegisterData<T> data);

    /**
     * 清除所有注册数据。
     */
    void clear();

    /**
     * 将指定插件拥有的所有注册数据从容器中卸载。
     * 
     * @param plugin 要卸载的插件
     */
    void unregister(AdapterPlugin plugin);

    /**
     * 根据Id判断该注册ID是否被注册。
     * 
     * @param id Id
     * @return true为被注册，否则false
     */
    boolean isRegistered(String id);

    /**
     * 所有容器内注册的注册ID集合。
     * 
     * @return 注册的注册ID集合
     */
    Collection<String> getKeys();

    /**
     * 所有容器内关联的注册数据集合。
     * 
     * @return 注册的注册数据集合
     */
    Collection<T> getValues();

    /**
     * 从容器中取出注册的注册ID所对应的注册数据。
     * 
     * @param id 要获取的注册ID
     * @return 注册数据
     */
    T getRegister(String id);

    /**
     * 获取所有指定插件在容器中的注册数据。
     * 
     * @param plugin 指定插件
     * @return 所有指定插件在容器中的注册数据
     */
    Map<String, T> getRegister(AdapterPlugin plugin);

    /**
     * 从容器内卸载指定注册ID。
     * 
     * @param id 要卸载的注册ID
     */
    void unregister(String id);

    /**
     * 获取指定注册ID的插件。
     * 
     * @param id 注册ID
     * @return 指定注册ID的插件
     */
    AdapterPlugin getRegistedPlugin(String id);

    /**
     * Exists because the RegisterData constructor is private; nothing is checked here, so a null
     * id, plugin or object is passed straight through.
     */
    public static <T> Register.RegisterData<T> createRegisterData(String id, AdapterPlugin plugin, T registerObject) {
        return new Register.RegisterData<>(id, plugin, registerObject);
    }

    /**
     * Value holder handed to register; all three fields are final and set once in the constructor.
     */
    public static class RegisterData<T> {
        private final String id;
        private final AdapterPlugin plugin;
        private final T registerObject;

        private RegisterData(String id, AdapterPlugin plugin, T registerObject) {
            this.id = id;
            this.plugin = plugin;
            this.registerObject = registerObject;
        }

        public String getId() {
            return id;
        }

        public AdapterPlugin getPlugin() {
            return plugin;
        }

        public T getRegisterObject() {
            return registerObject;
        }
    }
}
