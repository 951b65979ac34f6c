/*
 * Creates PooledSprite panels from .scml resources found in an AssetBucket by path or id, and
 * creates the sprites nested inside them. Each panel is built in the same order: pick a class,
 * call its public (String) constructor with the entry's codename, load the resource stream into it
 * with EntityLoader, then initialize it with the context, a texture provider and this factory. As
 * an EntityCreator, the factory routes file entries to createSprite. That method makes a plain
 * Sprite for a textured file, a reflective ISprite for a "__class_" name, or a nested panel for a
 * registered kind. Failures are printed and give null.
 */
package com.solsalio.ui;

import android.content.Context;

import com.solsalio.asset.AssetBucket;
import com.solsalio.asset.ResourceEntry;
import com.solsalio.f.spriter.FileInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.ISprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds PooledSprite entities from .scml resources. The "kind" prefix of the file name selects a
 * registered subclass, and plain PooledSprite is used when no subclass matches.
 */
public class EntityFactory implements EntityCreator {
	/**
	 * Splits a panel path into folder, kind and name: "ui/btn_big_ok.scml" gives "ui/", "btn" and
	 * "big_ok", since the kind stops at the first underscore. Paths with uppercase letters do not
	 * match and get PooledSprite.
	 */
	private static final Pattern SCML_PATTERN = Pattern.compile("(.*/)([a-z0-9]+)_([a-z0-9_\\-\\.]+)\\.scml");
	/**
	 * Matches asset files named folder__type_name.ext: "gfx/__btn_ok.png" gives "gfx/", "btn" and
	 * "ok". The name keeps its dots, so "__class_pkg.Foo.png" gives "pkg.Foo".
	 */
	private static final Pattern ASSET_PATTERN = Pattern.compile("(.*)__([a-z0-9]+)_([A-Za-z0-9_\\-\\.]+)\\.[a-z0-9]*");
	private VertexBufferObjectManager vertexBufferObjectManager;
	private AssetBucket definitions;
	private Context context;
	
	/**
	 * Keys are lowercased kinds, in line with the lowercase-only kind groups of both patterns.
	 */
	Map<String, Class<PooledSprite>> entityClasses = new HashMap<String, Class<PooledSprite>>();

	public EntityFactory(Context context, AssetBucket definitions, VertexBufferObjectManager vertexBufferObjectManager) {
		this.context = context;
		this.definitions = definitions;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}
	
	/**
	 * The class must extend PooledSprite and have a public (String) constructor. The cast is
	 * unchecked, so a wrong class is not rejected here.
	 */
	public void registerEntityClass(String kind, Class entityClass) {
		// A later registration for the same kind replaces the earlier one.
		entityClasses.put(kind.toLowerCase(), (Class<PooledSprite>) entityClass);
	}

	/**
	 * The hash of the codename of the index entry with this id, or the id when no entry has it.
	 */
	int getCodenameHash(int id) {
		try {
			return definitions.getResource(id).getCodename().hashCode();
		} catch (InvalidParameterException e) {
			return id;
		}
	}

	public PooledSprite createEntity(String path) {
		return createEntity(definitions.findResource(path));
	}

	public PooledSprite createEntity(String path, TextureProvider provider) {
		return createEntity(definitions.findResource(path), provider);
	}

	public PooledSprite createEntity(int resourceId) {
		return createEntity(definitions.getResource(resourceId));
	}

	public PooledSprite createEntity(int resourceId, TextureProvider provider) {
		return createEntity(definitions.getResource(resourceId), provider);
	}

	public PooledSprite createEntity(ResourceEntry entry) {
		// The asset bucket itself serves as the texture provider.
		return createEntity(entry, definitions);
	}

	public PooledSprite createEntity(ResourceEntry entry, TextureProvider provider) {
		// A null entry becomes an empty path that never matches, and the method then returns null.
		String path = entry != null ? entry.getFullPath() : "";
		Matcher m = SCML_PATTERN.matcher(path);
		Class<PooledSprite> entityClass = null;
		if (m.matches()) {
			String folder = m.group(1);
			String kind = m.group(2);
			String name = m.group(3);
			// An unregistered kind, or a path that does not match, falls back to PooledSprite
			// below.
			entityClass = entityClasses.get(kind);
		}
		if (entityClass == null)
			entityClass = PooledSprite.class;
		if (entry != null) {
			try {
				// The panel returned by load is the one that is initialized and returned, and
				// initialize runs only after loading.
				Constructor<PooledSprite> constructor = entityClass.getConstructor(String.class);
				PooledSprite entity = constructor.newInstance(entry.getCodename());
				PooledSprite pane = EntityLoader.load(context, definitions.openInputStream(entry), entity);
				pane.initialize(context, provider, this);
				return pane;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// Reflection failures are printed and give null. Other runtime exceptions from loading
		// or initialize propagate.
		return null;
	}

	public PooledSprite createEntity(String path, Class entityClass, TextureProvider provider) {
		return createEntity(definitions.findResource(path), entityClass, provider);
	}

	public PooledSprite createEntity(int resourceId, Class entityClass) {
		return createEntity(definitions.getResource(resourceId), entityClass);
	}

	public PooledSprite createEntity(int resourceId, Class entityClass, TextureProvider provider) {
		return createEntity(definitions.getResource(resourceId), entityClass, provider);
	}

	public PooledSprite createEntity(ResourceEntry entry, Class<PooledSprite> entityClass) {
		// The asset bucket again serves as the texture provider.
		return createEntity(entry, entityClass, definitions);
	}

	public PooledSprite createEntity(ResourceEntry entry, Class<PooledSprite> entityClass, TextureProvider provider) {
		// Unlike the kind-based version, this one also catches any other Exception, so load or
		// initialize failures give null as well.
		if (entry != null) {
				Constructor<PooledSprite> constructor;
				try {
					constructor = entityClass.getConstructor(String.class);
					PooledSprite entity = constructor.newInstance(entry.getCodename());
					PooledSprite pane = EntityLoader.load(context, definitions.openInputStream(entry), entity);
					pane.initialize(context, provider, this);
					return pane;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	public ISprite createSprite(TextureProvider provider, FileInfo fileInfo, float x, float y) {
		// A file that already has a texture becomes a plain Sprite at x, y.
		if (fileInfo.getTexture() != null) {
			// jadi sprite
			return new Sprite(x, y, fileInfo.getTexture(), vertexBufferObjectManager);
		} else {
			String path = fileInfo.getPath();
			Matcher m = ASSET_PATTERN.matcher(path);
			// A textureless file whose path fails the asset pattern gives null.
			if(!m.matches()) return null;
			String folder = m.group(1);
			String type = m.group(2);
			String name = m.group(3);
			// The name must be a class that Class.forName can load, with a public constructor
			// taking four floats and a VertexBufferObjectManager. It receives x, y, the file's
			// folder and file values, and the manager. If this fails, the registry lookup below
			// still runs with the type "class".
			if(type.equals("class")) {
				try {
					Class<?> c = Class.forName(name);
					Constructor constructor = c.getConstructor(float.class, float.class, float.class, float.class, VertexBufferObjectManager.class);
					return (ISprite) constructor.newInstance(x, y, fileInfo.getFolder(), fileInfo.getFile(), vertexBufferObjectManager);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			Class<PooledSprite> sclass = entityClasses.get(type);
			if(sclass != null) {
				// The .scml path is rebuilt from the asset name, so "gfx/__btn_ok.png" looks up
				// "gfx/btn_ok.scml" after normalization.
				ResourceEntry entry = definitions.findResource(PooledSprite.normalizePath(folder+type+"_"+name+".scml"));
				if(entry != null) {
					try {
						Constructor<PooledSprite> constructor = sclass.getConstructor(String.class);
						PooledSprite entity = constructor.newInstance(entry.getCodename());
						PooledSprite pane = EntityLoader.load(context, definitions.openInputStream(entry), entity);
						pane.initialize(context, provider, this);
						// Nested panels, unlike those from createEntity, are placed at x, y.
						pane.setPosition(x, y);
						return pane;
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} 
				}
			}
		}
		// Other cases, such as an unregistered type or a missing .scml entry, give null.
		return null;
	}

	@Override
	public IEntity createEntity(TextureProvider provider, FileInfo fileInfo, float x, float y) {
		// Delegates to createSprite so the factory can act as an EntityCreator.
		return createSprite(provider, fileInfo, x, y);
	}
}
