<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="MDUP student"/><c:set var="item" value="${User}"/><c:set var="id" value="${User.personid}"/>
<c:set var="update" value="mdupstudentupdate"/><c:set var="deletable" value="true"/>
<c:set var="fields" value="puid,cwl,firstname,lastname,middlename,lmsusername,site,studentno,gradyear,medyear,active,program,examcode,gender,phone,altphone,arsserialno,cpsid,alc,notes"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/form.jspf" %>
<%@ include file="WEB-INF/jspf/formend.jspf" %>
</body>
</html>
