// Stand-in for the mod launcher and its Mixin service: boots Mixin, finds the mods, runs the client through Mixin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

public class Launcher extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

	private static final ClassLoader PARENT = Launcher.class.getClassLoader();
	private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.neoforged.neoforge.", "net.neoforged.fml.",
		"com.mojang.", "com.example.fakesneaking."};

	private static IMixinTransformerFactory transformerFactory;
	private static IConsumer<MixinEnvironment.Phase> phaseConsumer;
	/** Created once a JVM: Mixin allows one transformer. */
	private static IMixinTransformer transformer;
	private static final List<String> MOD_CLASSES = new ArrayList<>();

	/** Arguments: [--gameDir DIR] [SCRIPT]; without a script, standard input is read. */
	public static void main(String[] args) throws Exception {
		int at = args.length > 1 && args[0].equals("--gameDir") ? 2 : 0;
		try (BufferedReader script = args.length > at ? Files.newBufferedReader(Path.of(args[at]))
				: new BufferedReader(new InputStreamReader(System.in))) {
			run(Path.of(at > 0 ? args[1] : "."), script);
		}
	}

	private static synchronized void run(Path gameDir, BufferedReader script) throws Exception {
		if (transformer == null) {
			boot();
		}
		// A fresh loader a run, so each run starts from fresh static state.
		ClassLoader game = new ClassLoader(PARENT) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (Stream.of(GAME_PACKAGES).noneMatch(name::startsWith)) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
					return defineClass(name, bytes, 0, bytes.length);
				}
			}
		};
		game.loadClass("net.minecraft.client.main.Main").getMethod("run", Path.class, List.class, BufferedReader.class)
			.invoke(null, gameDir, MOD_CLASSES, script);
	}

	/** Adds the mixin configs that each neoforge.mods.toml names and finds the @Mod classes beside it. */
	private static void boot() throws Exception {
		MixinBootstrap.init();
		for (URL modsToml : (Iterable<URL>) PARENT.getResources("META-INF/neoforge.mods.toml")::asIterator) {
			for (Config mixin : new TomlParser().parse(modsToml).<List<Config>>getOrElse("mixins", List.of())) {
				Mixins.addConfiguration(mixin.get("config"));
			}
			try (Stream<Path> files = Files.walk(Path.of(modsToml.toURI()).getParent().getParent())) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					ClassNode node = new ClassNode();
					new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
					if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
							.anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;"))) {
						MOD_CLASSES.add(node.name.replace('/', '.'));
					}
				}
			}
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
		transformer = transformerFactory.createTransformer();
	}

	private static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return Objects.requireNonNull(in).readAllBytes();
		} catch (IOException | NullPointerException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) {
			transformerFactory = factory;
		}
		super.offer(internal);
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {
		super.wire(phase, consumer);
		phaseConsumer = consumer;
	}

	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterConsole(name);
	}

	public String getName() {
		return "StandIn";
	}

	public boolean isValid() {
		return true;
	}

	public IClassProvider getClassProvider() {
		return this;
	}

	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	public IClassTracker getClassTracker() {
		return null;
	}

	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	public InputStream getResourceAsStream(String name) {
		return PARENT.getResourceAsStream(name);
	}

	public URL[] getClassPath() {
		return new URL[0];
	}

	public Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, PARENT);
	}

	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, PARENT);
	}

	public ClassNode getClassNode(String name) throws ClassNotFoundException {
		return getClassNode(name, true, 0);
	}

	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
		return getClassNode(name, runTransformers, 0);
	}

	/**
	 * runTransformers is ignored: the node always comes from the untransformed class-path bytes,
	 * whereas the parameter asks for the launcher's transformers to be run first.
	 */
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
			throws ClassNotFoundException {
		ClassNode node = new ClassNode();
		new ClassReader(classBytes(name)).accept(node, readerFlags);
		return node;
	}

	/** Stand-in for the launcher's blackboard: Mixin's global properties. */
	public static class GlobalProperties extends HashMap<IPropertyKey, Object> implements IGlobalPropertyService {

		private record Key(String name) implements IPropertyKey {
		}

		public IPropertyKey resolveKey(String name) {
			return new Key(name);
		}

		public <T> T getProperty(IPropertyKey key) {
			return (T) get(key);
		}

		public void setProperty(IPropertyKey key, Object value) {
			put(key, value);
		}

		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) getOrDefault(key, defaultValue);
		}

		public String getPropertyString(IPropertyKey key, String defaultValue) {
			return Objects.toString(get(key), defaultValue);
		}
	}
}
