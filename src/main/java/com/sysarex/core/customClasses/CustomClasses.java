package com.sysarex.core.customClasses;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.gridcomputing.SQGrid;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registry of one category of classes: the user classes compiled into the category's folder
 * (one shared instance of each) and the built-in ones added with add(). Each client of the grid
 * keeps its own list.
 */
public abstract class CustomClasses<T> {

	public static final Logger Log = LoggerFactory.getLogger("CustomClasses");

	protected String dirName;

	/**
	 * Keyed by SQGrid.getClientUuid(), so each client has its own list.
	 */
	private Map<String, ArrayList<T>> allAvailableClasses = new HashMap<String, ArrayList<T>>();

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public Map<String, ArrayList<T>> getAllAvailableClasses() {
		return allAvailableClasses;
	}

	public ArrayList<T> getAvailableClasses() {
		// The list is created on first access, so add() works before loading. loadAvailableClasses
		// later replaces the whole list, and anything added before it is dropped.
		return allAvailableClasses.computeIfAbsent(SQGrid.getClientUuid(), k -> new ArrayList<T>());
	}

	public void add(T customClass) {
		getAvailableClasses().add(customClass);
	}

	/**
	 * Replaces this client's list with an instance of every class in the category's folder that
	 * is of the registry's type.
	 */
	@SuppressWarnings("unchecked")
	public void loadAvailableClasses() {
		ArrayList<T> classes = new ArrayList<T>();
		// The list goes into the map before loading, so it is visible while it fills.
		allAvailableClasses.put(SQGrid.getClientUuid(), classes);

		// T is read from the subclass's extends clause, so CustomClasses<Operator> gives Operator.
		// This requires a direct subclass that names T.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		// A parameterized T such as List<X> is matched by its raw class.
		Class<?> typeClass = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		CustomClassesLoader loader = new CustomClassesLoader(dirName);
		while (loader.hasNext()) {
			File f = loader.getNext();
			MainApp.drawSplashProgress("Loading custom class: " + f.getName());
			Object instance = loader.createInstance(f);
			// Instances of other types, and a null instance, are skipped.
			if (typeClass.isInstance(instance)) {
				classes.add((T) instance);
			}
		}
	}

	/**
	 * The shared instance whose class has that simple name.
	 */
	public T findClassByName(String simpleName) throws NonexistingCustomClassException {
		for (T customClass : getAvailableClasses()) {
			// The first match wins, and classes with the same simple name in different packages
			// are not told apart.
			if (customClass.getClass().getSimpleName().equals(simpleName)) {
				return customClass;
			}
		}
		throw new NonexistingCustomClassException(simpleName);
	}

	/**
	 * A new instance of the class with that simple name, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public T createNew(String simpleName) {
		try {
			// The class needs a no-argument constructor; the shared instance only serves to find
			// the class.
			return (T) findClassByName(simpleName).getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.error("Cannot create " + simpleName, e);
			return null;
		}
	}
}
