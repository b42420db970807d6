/*
 * Saves a strategy to an XML file and rebuilds one from such a file. Saving wraps the strategy's
 * own XML in a StrategyFile root with a Version attribute and an empty TestResults element, then
 * writes the result as UTF-8. Loading parses the file with external entities turned off and walks
 * the Strategy element from the top down: rules, then each rule's condition slots, action and
 * exits, down to recursive precomputed and program block trees. Each block is created by loading
 * the class named in its Class attribute, checking it against the expected base type and calling
 * its constructor; params and attributes are applied afterwards.
 */
package com.sysarex.lib.files;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.block.exit.ParametrizedExitBlock;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.strategy.Condition;
import com.sysarex.futurelib.evo.strategy.Exits;
import com.sysarex.futurelib.evo.strategy.PrecomputedBlocks;
import com.sysarex.futurelib.evo.strategy.Rule;
import com.sysarex.futurelib.evo.strategy.Rules;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.futurelib.evo.strategy.Slot;
import com.sysarex.futurelib.evo.strategy.Slots;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.WriteAbortedException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileHandler {

    /**
     * Logged under the name "FileHandler" rather than the class name.
     */
    public static final Logger Log = LoggerFactory.getLogger("FileHandler");
    private static FileHandler instance;

    /**
     * Creates the single instance lazily on the first call; later calls return that same object.
     */
    public static FileHandler getInstance() {
        if (instance == null) {
            instance = new FileHandler();
        }
        return instance;
    }


    /**
     * Thin public entry point that delegates to saveToFileAs.
     */
    public void saveResultToFile(SQResultsGroup sr, String fileName) throws Exception {
        saveToFileAs(sr, fileName);
    }

    /**
     * Builds the whole document before touching the disk, so a failure in createStrategyDoc leaves
     * the target file unchanged.
     */
    private void saveToFileAs(SQResultsGroup sr, String fileName) throws Exception {

        try {
            Document myDocument = createStrategyDoc(sr);

            File file = new File(fileName);
            try {
                // createNewFile returns false rather than throwing when the file already exists;
                // the FileOutputStream below then truncates it, so an existing file is
                // overwritten.
                file.createNewFile();
            } catch (Exception e) {
                // report the parent directory of the file that could not be created
                String parentFileName = file.getParentFile().getAbsolutePath();
                throw new WriteAbortedException(parentFileName, e);
            }
            
            // Written as UTF-8 to match the UTF8 reader used in loadResultFromFile.
            BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"UTF8"));
            XMLOutputter outputter = new XMLOutputter();
            outputter.output(myDocument, outputStream);
            
            outputStream.close();
        } catch (Exception ex) {
            // Logs at info level and rethrows the same exception, so callers still see the
            // original failure.
            Log.info("Exception ", ex);
            throw ex;
        }
    }

    /**
     * Produces the document in memory only; saveToFileAs writes it, and it can also be used on its
     * own.
     */
    public Document createStrategyDoc(SQResultsGroup sr) throws Exception {
        try {
            // A default export configuration is passed to the strategy's getXml.
            XmlExportConfig cfg = new XmlExportConfig();
            Element elStrategyFile = new Element("StrategyFile");
            Document myDocument = new Document(elStrategyFile);

            // The version is taken from MainApp at save time and turned into a string by
            // concatenation.
            elStrategyFile.setAttribute(new Attribute("Version", "" + MainApp.getAppVersion()));

            // Only tree strategies can be exported; any other strategy type fails this cast, and
            // the exception is logged and rethrown below.
            SQTreeStrategy strategy = (SQTreeStrategy)sr.getStrategy();

            Element elStrategy = strategy.getXml(cfg);
            elStrategyFile.addContent(elStrategy);

            // The TestResults element is always written empty.
            Element results = new Element("TestResults");
            elStrategyFile.addContent(results);

            return myDocument;
        } catch (Exception ex) {
            Log.info("Exception: ", ex);
            throw ex;
        }

    }


    /**
     * Reads the file as UTF-8, parses it into a JDOM document and hands that document to
     * loadStrategyDoc.
     */
    public SQResultsGroup loadResultFromFile(String fileName) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // These two features stop the SAX parser from resolving external general and parameter
        // entities referenced in the file.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = null;

        BufferedReader inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UTF8"));
        document = builder.build(inputStream);

        return loadStrategyDoc(document);
    }

    /**
     * Expects a root whose Strategy child holds the saved strategy; everything returned is built
     * from that child by createFromElement.
     */
    public SQResultsGroup loadStrategyDoc(Document document) throws Exception {
        Element rootNode = document.getRootElement();

        Element topStrategy = rootNode.getChild("Strategy");
        Element topResults = rootNode.getChild("TestResults");
        Element topOrders = rootNode.getChild("Orders");

        SQResultsGroup strategyResults = createFromElement(topStrategy);

        String strategyNote = topStrategy.getAttributeValue("note");

        return strategyResults;
    }

    /**
     * Reads the rule-type flags, rebuilds every rule under Individual/Rules, wraps them in an
     * Individual and attaches a new SQTreeStrategy to a fresh results group.
     */
    private SQResultsGroup createFromElement(Element elStrategy) throws Exception {
        String name = elStrategy.getAttributeValue("Name");

        // Missing flags fall back to their defaults: both long and short rules enabled, and
        // neither entries nor exits symmetric.
        boolean hasLong = getBoolean(elStrategy, "HasLongRule", true);
        boolean hasShort = getBoolean(elStrategy, "HasShortRule", true);
        boolean symmetricEntries = getBoolean(elStrategy, "SymmetricEntries", false);
        boolean symmetricExits = getBoolean(elStrategy, "SymmetricExits", false);

        SQResultsGroup strategyResults = new SQResultsGroup();

        Element elIndividual = elStrategy.getChild("Individual");
        if (elIndividual == null) {
            throw new Exception("No Individual found!");
        }
        Element elRules = elIndividual.getChild("Rules");
        if (elRules == null) {
            throw new Exception("No Rules found!");
        }

        Rules rules = new Rules();

        List lRules = elRules.getChildren();
        // Every child of Rules must be a Rule element (the name is compared ignoring case); any
        // other element aborts the whole load.
        for (int i=0; i<lRules.size(); i++) {           
            Element elRule = (Element)lRules.get(i);
            if (!elRule.getName().equalsIgnoreCase("Rule")) {
                throw new Exception("No Rule found!");
            }
            Rule rule = parseRule(elRule);
            
            // Direction must be exactly "Long" or "Short", with case significant; any other value
            // throws.
            if (elRule.getAttributeValue("Direction").equals("Long")) {
                rules.setLongEntryRule(rule);
            }
            else if (elRule.getAttributeValue("Direction").equals("Short")) {
                rules.setShortEntryRule(rule);
            }
            else {
                throw new Exception("Unknown rule direction!");
            }
        }
        
        Individual individual = new Individual(rules);
        
        SQSettings s = new SQSettings();
        s.setTypeOfRules(hasLong, hasShort, symmetricEntries, symmetricExits);
        
        // the strategy keeps the name it was saved under
        SQTreeStrategy strategy = new SQTreeStrategy(name != null ? name : individual.getName(), s);
        strategy.setIndividual(individual);

        strategyResults.setStrategy(strategy);
        return strategyResults;
    }
    
    /**
     * Returns defaultValue only when the attribute is absent; a present value goes through
     * Boolean.parseBoolean, so "TRUE" gives true but "yes" or "1" gives false.
     */
    private boolean getBoolean(Element el, String key, boolean defaultValue) {
        String val = el.getAttributeValue(key);
        if (val == null)
            return defaultValue;
        
        return Boolean.parseBoolean(val);
    }
    
    /**
     * Builds one rule from its Condition, Action and Exits children, in that order.
     */
    private Rule parseRule(Element elRule) throws Exception {
        
        Condition condition = parseCondition(elRule.getChild("Condition"));
        ActionBlock action = parseAction(elRule.getChild("Action"));
        Exits exits = parseExits(elRule.getChild("Exits"));
       
        return new Rule(condition, action, exits);
    }

    /**
     * Turns each child element into an exit block and adds them in document order.
     */
    private Exits parseExits(Element elExits) throws Exception {
        
        List children = elExits.getChildren();
        Exits exits = new Exits();

        for (int i=0; i<children.size(); i++) {           
            Element elExit =  (Element)children.get(i);
            ExitBlock exit = parseExit(elExit);
            
            exits.add(exit);
        }
        
        return exits;
    }

    /**
     * An empty Class attribute throws; otherwise the class must be an ExitBlock subtype and is
     * created through its no-argument constructor.
     */
    private ExitBlock parseExit(Element elExit) throws Exception {
        String exitClassName = elExit.getAttributeValue("Class");
        if (exitClassName.equals("")) {
            throw new Exception("No Exit class name");
        }       
        
        Class exitClass = loadBlockClass(exitClassName, ExitBlock.class);
        
        Constructor<? extends ExitBlock> constructor = ReflectionUtils.findKnownConstructor(exitClass);      
        
        ExitBlock exitBlock = constructor.newInstance();                
        
        // When a Params element is present, the new block is treated as a ParametrizedExitBlock to
        // receive the parsed params.
        Element elParams = elExit.getChild("Params");
        if (elParams != null) {
            ((ParametrizedExitBlock)exitBlock).setParams(parseBlockParams(elParams));
        }

        return exitBlock;
    }

    private ActionBlock parseAction(Element elAction) throws Exception {
        
        
        List children = elAction.getChildren();

        // only the first child is used as the action
        int i=0;
            if (i < children.size()) {
            Element elActionBlock = (Element)children.get(i);
            
            return parseActionBlock(elActionBlock);
        } 
        // Reached only when the Action element has no children.
        throw new Exception("No action found!");
    }

    /**
     * Creates the action from its Class attribute, applies its Params, then sets as inputs the
     * precomputed blocks built from every other child element.
     */
    private ActionBlock parseActionBlock(Element elActionBlock) throws Exception {
        
        String actionClassName = elActionBlock.getAttributeValue("Class");
        if (actionClassName.equals("")) {
            throw new Exception("No Action class name");
        }       
        
        Class actionClass = loadBlockClass(actionClassName, ActionBlock.class);      
        Constructor<? extends ActionBlock> constructor = ReflectionUtils.findKnownConstructor(actionClass);          
        
        ActionBlock actionBlock = constructor.newInstance();
        
        Element elParams = elActionBlock.getChild("Params");
        if (elParams != null) {
            actionBlock.setParams(parseBlockParams(elParams));
        }
        
        // child elements other than "Params" are the action's inputs
        List children = elActionBlock.getChildren();
        // Counting first lets the inputs array be sized exactly. For example, children [Params, A,
        // B] give a count of 2 and inputs [A, B].
        int childrenExceptParams = countChildrenExceptParams(children);
              
        if (childrenExceptParams > 0) {
            PrecomputedBlock[] inputs = new PrecomputedBlock[childrenExceptParams];
            int count = 0;

            for (int i=0; i<children.size(); i++) {
                Element elChildBlock =  (Element)children.get(i);
                if (!elChildBlock.getName().equals("Params")) {
                    PrecomputedBlock childBlock = parsePrecomputedBlock(elChildBlock);
                    inputs[count++] = childBlock;
                }
            }
            
            actionBlock.setInputs(inputs);
            return actionBlock;
            
        } else {           
            return actionBlock;
        }
        
    }

    /**
     * Each child of Condition is parsed as a slot, and the slots are kept in document order.
     */
    private Condition parseCondition(Element elCondition) throws Exception {
        
        List children = elCondition.getChildren();
        
        Slots slots = new Slots();

        for (int i=0; i<children.size(); i++) {           
            Element elSlot =  (Element)children.get(i);
            Slot slot = parseSlot(elSlot);
            slots.add(slot);
        }       
        
        return new Condition(slots);
    }

    /**
     * A slot pairs the precomputed blocks it needs with the program tree that uses them.
     */
    private Slot parseSlot(Element elSlot) throws Exception {              
    
        PrecomputedBlocks precomputedBlocks = parsePrecomputedBlocks(elSlot.getChild("PrecomputedBlocks"));
        ProgramBlock program = parseProgram(elSlot.getChild("Program"));
        
        return new Slot(precomputedBlocks, program);
    }

    /**
     * Program must have exactly one child, the root of the program tree; zero or several children
     * throw.
     */
    private ProgramBlock parseProgram(Element elProgram) throws Exception {
        
        List children = elProgram.getChildren();
        if (children.size() != 1) {
            throw new Exception("Strange number of childer for program!");
        }
        
            Element elRootProgramBlock =  (Element)children.get(0);
        return parseProgramBlock(elRootProgramBlock);
    }
    
    /**
     * Builds the tree bottom-up: every child element is parsed first and becomes an input, in
     * document order. A leaf uses the no-argument constructor, while an inner node uses the
     * constructor that takes a ProgramBlock array. Unlike precomputed blocks, no child named
     * Params is skipped here.
     */
    private ProgramBlock parseProgramBlock(Element elProgramBlock) throws Exception {

        ProgramBlock inputs[] = null;
        
        List children = elProgramBlock.getChildren();
        if (children.size() > 0) {           
            inputs = new ProgramBlock[children.size()];        
            for (int i=0; i<children.size(); i++) {           
                Element elChildBlock =  (Element)children.get(i);
                ProgramBlock childBlock = parseProgramBlock(elChildBlock);
                inputs[i] = childBlock;
            }            
        }
        
        ProgramBlock programBlock;
        
        String className = elProgramBlock.getAttributeValue("Class");
        
        if (className.equals("")) {
            throw new Exception("No Program Block class name");
        }           
        
        Class programBlockClass = loadBlockClass(className, ProgramBlock.class);  
        
        if (inputs == null) {
            Constructor<? extends ProgramBlock> constructor = ReflectionUtils.findKnownConstructor(programBlockClass);                
            programBlock = constructor.newInstance();    
        } else {
            Constructor<? extends ProgramBlock> constructor = ReflectionUtils.findKnownConstructor(programBlockClass, ProgramBlock[].class);                
            programBlock = ReflectionUtils.invokeUncheckedArrayParams(constructor, inputs);       
        }       
        
        // Every attribute except Class is handed to the block, or null when there are none.
        programBlock.setAttributes(getAttributes(elProgramBlock));
        
        return programBlock;
    }
    
    /**
     * For example, an element with Class="..." and K="v" yields the map {K=v}. An element that has
     * only Class yields null rather than an empty map.
     */
    private HashMap<String, String> getAttributes(Element elProgramBlock) {
        
        HashMap<String, String> mapAttributes = new HashMap<>();
        
        List attributes = elProgramBlock.getAttributes();
        for (int i=0; i < attributes.size(); i++) {
            Attribute attribute = (Attribute)attributes.get(i);
            if (!attribute.getName().equals("Class")) {
                mapAttributes.put(attribute.getName(), attribute.getValue());                
            }         
        }
        if (mapAttributes.isEmpty()) {
            return null;
        } else {        
            return mapAttributes;
        }
    }
    
    /**
     * Each child is a wrapper element whose first child is the actual block; any further children
     * of a wrapper are ignored. Both an empty list and an empty wrapper throw.
     */
    private PrecomputedBlocks parsePrecomputedBlocks(Element elPrecomputedBlocks) throws Exception {
        
        List children = elPrecomputedBlocks.getChildren();
        if (children.size() == 0) {
            throw new Exception("No precomputed blocks found!");
        }
        
        PrecomputedBlocks precomputedBlocks = new PrecomputedBlocks();
        
        for (int i=0; i<children.size(); i++) {           
            Element elPrecomputedBlock =  (Element)children.get(i);    
            
            if (elPrecomputedBlock.getChildren().size() == 0) {
                throw new Exception("Precomputed block has no children!");
            }
            
            PrecomputedBlock precomputedBlock = parsePrecomputedBlock(elPrecomputedBlock.getChildren().get(0));            
            precomputedBlocks.add(precomputedBlock);
        }       
        
        return precomputedBlocks;
    }
    
    /**
     * Recursively builds the block's input blocks from its non-Params children, then creates the
     * block, choosing the no-argument constructor when it has no inputs and the PrecomputedBlock
     * array constructor otherwise.
     */
    private PrecomputedBlock parsePrecomputedBlock(Element elPrecomputedBlock) throws Exception {
     
        PrecomputedBlock precomputedBlock;
        PrecomputedBlock inputs[] = null;

        List children = elPrecomputedBlock.getChildren();
        // child elements other than "Params" are the block's inputs
        int childrenExceptParams = countChildrenExceptParams(children);
        if (childrenExceptParams > 0) {
            inputs = new PrecomputedBlock[childrenExceptParams];
            int count = 0;
            
            for (int i=0; i<children.size(); i++) {           
                Element elChildBlock =  (Element)children.get(i);
                if (!elChildBlock.getName().equals("Params")) {
                    PrecomputedBlock childBlock = parsePrecomputedBlock(elChildBlock);
                    inputs[count++] = childBlock;                    
                }                    

            }            
        } 
        
        String className = elPrecomputedBlock.getAttributeValue("Class");

        // Unlike the other parsers, this one also rejects a missing Class attribute with its own
        // message.
        if (className == null || className.equals("")) {
            throw new Exception("No Precomputed Block class name");
        }           
        
        Class precomputedBlockClass = loadBlockClass(className, PrecomputedBlock.class);  
        
        if (inputs == null) {
            Constructor<? extends PrecomputedBlock> constructor = ReflectionUtils.findKnownConstructor(precomputedBlockClass);                
            precomputedBlock = constructor.newInstance();    
        } else {
            
            Constructor<? extends PrecomputedBlock> constructor = ReflectionUtils.findKnownConstructor(precomputedBlockClass, PrecomputedBlock[].class);                
            precomputedBlock = ReflectionUtils.invokeUncheckedArrayParams(constructor, inputs);       
        } 
        
        Element elParams = elPrecomputedBlock.getChild("Params");
        if (elParams != null) {
            precomputedBlock.setParams(parseBlockParams(elParams));
        }

        // the data series the block reads; files without it use the first
        String dataIndex = elPrecomputedBlock.getAttributeValue("DataIndex");
        if (dataIndex != null) {
            // A value that is not an integer makes Integer.parseInt throw NumberFormatException,
            // which aborts the load.
            precomputedBlock.setDataIndex(Integer.parseInt(dataIndex));
        }
        
        return precomputedBlock;        
    }

    /**
     * Passing false to Class.forName skips static initialisation, so a class named in the file is
     * not initialised before it passes the base-type check. A class that is not found raises
     * ClassNotFoundException.
     */
    private static <T> Class<? extends T> loadBlockClass(String className, Class<T> baseType) throws Exception {
        Class<?> cls = Class.forName(className, false, FileHandler.class.getClassLoader());
        if (!baseType.isAssignableFrom(cls)) {
            throw new Exception("Class " + className + " is not a " + baseType.getSimpleName());
        }
        return cls.asSubclass(baseType);
    }

    /**
     * Counts the child elements whose name is not exactly "Params"; the callers use this to size
     * their input arrays.
     */
    private int countChildrenExceptParams(List children) {
        
        int count = 0;
        for (int i=0; i<children.size(); i++) {           
            Element elChildBlock =  (Element)children.get(i);   
            if (!elChildBlock.getName().equals("Params")) {
                count++;
            }            
            
        }       
        
         
        return count;
    }

    /**
     * An empty Params element throws. Params are keyed by name, so a later param with a duplicate
     * name replaces the earlier one in the map.
     */
    private HashMap<String, Param> parseBlockParams(Element elParams) throws Exception {
        
        HashMap<String, Param> params = new HashMap<>();
        
        List children = elParams.getChildren();

        if (children.size() == 0) {
            throw new Exception("No params found!");
        }
       
        for (int i=0; i<children.size(); i++) {           
            Element elParam =  (Element)children.get(i);
            Param param = parseParam(elParam);
            params.put(param.getName(), param);
        }       
        
        
        return params;
    }

    private Param parseParam(Element elParam) {
        
        // Type must be an integer string; a missing or non-numeric Type throws
        // NumberFormatException.
        int paramType = Integer.parseInt(elParam.getAttributeValue("Type"));
        
        Param param = new Param(elParam.getAttributeValue("Name"), paramType);
        
        // type 0 holds an integer value, any other type a double
        if (paramType == Param.TYPE_INT) {
            param.setValue(Integer.parseInt(elParam.getAttributeValue("Value")));
        } else {
            // A missing Value throws here as well: parseInt(null) throws NumberFormatException and
            // parseDouble(null) throws NullPointerException.
            param.setValue(Double.parseDouble(elParam.getAttributeValue("Value")));
        }
                        
        return param;
    }

    

   
    
}
